/*
 * Converts the model and passes it to the delegate with the size and options unchanged, returning
 * whatever LoadData the delegate builds.
 */
package app.model;

import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.File;
import java.net.URL;

/**
 * Adapts models for the delegate. Kind 0 turns a String into a Uri; any other kind wraps a URL in
 * a GlideUrl.
 */
public final class StringOrUrlLoader implements ModelLoader {
    // 0：String 模型；其他：URL 模型
    public final int kind;
    public final ModelLoader delegate;

    public StringOrUrlLoader(
            ModelLoader target,
            int i) {
        this.kind = i;
        this.delegate = target;
    }

    @Override
    public final LoadData buildLoadData(Object model, int width, int height, Options options) {
        switch (kind) {
            case 0: {
                String file = (String) model;
                Uri uri = null;
                // A null or empty string leaves uri null, so the method returns null.
                if (!TextUtils.isEmpty(file)) {
                    if (file.charAt(0) == '/') {
                        uri = Uri.fromFile(
                                new File(file));
                    }
                    else {
                        uri = Uri.parse(file);
                        if (uri.getScheme() == null) {
                            uri = Uri.fromFile(
                                    new File(file));
                        }
                    }
                }
                // Null is also returned when the delegate does not handle the Uri.
                if (uri == null || !this.delegate.handles(
                        uri)) {
                    return null;
                }
                return this.delegate.buildLoadData(uri, width, height,
                        options);
            }
            default: {
                URL url = (URL) model;
                GlideUrl glideUrl = new GlideUrl(url);
                return this.delegate.buildLoadData(
                        glideUrl, width, height, options);
            }
        }
    }

    @Override
    public final boolean handles(Object model) {
        // Every model of the expected type is accepted, and a null passes the cast and returns
        // true. A model of the other type makes the cast throw ClassCastException.
        switch (this.kind) {
            case 0: {
                String model2 = (String) model;
                return true;
            }
            default: {
                URL model3 = (URL) model;
                return true;
            }
        }
    }
}
