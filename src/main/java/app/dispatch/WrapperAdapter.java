package app.dispatch;

import android.content.Intent;
import android.graphics.Rect;
import android.widget.Toast;

import app.assist.FileSaveUtils;
import app.bigbang.BigBangCropView;
import app.bigbang.CropHost;
import app.dorrivex.ItemSource;
import app.garsarix.DragStateListener;
import app.remote.backend.RemoteBackend;

import billing.OrderResponseHandler;
import billing.PayCallback;

import com.ralderel.talsarex.R;
import com.talsarex.features.bigbang.BigBangRegionActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Small holder R8 merged from several places; kind says what target is: 0 the SearchLayout whose
 * result list it listens to, 24 the BigBang region activity, 29 the drag editor, 5 a client
 * Messenger, 12 a media binding, 26 a payment backend (its order request's okhttp callback). owner is the same object as target (the
 * BigBang code reads it under that name).
 */
public final class WrapperAdapter implements ItemSource, DragStateListener, CropHost, Callback {
    public final Object target;
    public final Object owner;
    public final int kind;

    public WrapperAdapter(Object target, int kind) {
        this.target = target;
        this.owner = target;
        this.kind = kind;
    }

    // Kind 29: the drag layout's reports go to the drag editor.
    @Override
    public void setOverlapState(boolean overlap) {
        if (kind == 29) {
            ((com.talsarex.ui.activity.DiyDragActivity) target).setOverlapState(overlap);
        }
    }

    @Override
    public void animateDragState(boolean show) {
        if (kind == 29) {
            ((com.talsarex.ui.activity.DiyDragActivity) target).animateDragState(show);
        }
    }

    // Kind 24: the crop view's buttons on the BigBang region activity.
    @Override
    public void finish() {
        if (kind == 24) {
            ((BigBangRegionActivity) target).cancel();
        }
    }

    @Override
    public void choosePhoto() {
        if (kind == 24) {
            BigBangRegionActivity activity = (BigBangRegionActivity) target;
            // Request code 2 is the activity's gallery pick; back is ignored until it answers.
            activity.pickingImage = true;
            try {
                activity.startActivityForResult(FileSaveUtils.createGalleryIntent(), 2);
            } catch (Exception e) {
                activity.pickingImage = false;
                Toast.makeText(activity, R.string.bigbang_capture_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void decodeSelectionAsQr(BigBangCropView view) {
        recognizeSelection(view, true);
    }

    @Override
    public void runOcrOnSelection(BigBangCropView view) {
        recognizeSelection(view, false);
    }

    private void recognizeSelection(BigBangCropView view, boolean qrMode) {
        if (kind != 24) {
            return;
        }
        BigBangRegionActivity activity = (BigBangRegionActivity) target;
        Rect rect = view.getSelectionRect();
        if (rect == null) {
            Toast.makeText(activity, R.string.bigbang_region_too_small, Toast.LENGTH_SHORT).show();
            return;
        }
        BigBangRegionActivity.recognizeRegion(activity, rect, qrMode);
    }

    // Kind 26: the answer to the WeChat Pay order; target is the RemoteBackend holding the WeChat
    // API (context) and the PayCallback (lock).
    @Override
    public void onFailure(Call call, IOException e) {
        if (kind == 26) {
            OrderResponseHandler.onFailure((PayCallback) ((RemoteBackend) target).lock);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (kind == 26) {
            RemoteBackend backend = (RemoteBackend) target;
            String body = response.body() == null ? "" : response.body().string();
            OrderResponseHandler.onResponse((IWXAPI) backend.context, (PayCallback) backend.lock,
                    response.code(), body);
        }
    }
}
