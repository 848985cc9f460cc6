/*
 * Focus listener for a path input field that first forwards the focus change to the field itself
 * and then, when the field holds text, shows an icon for that path in iconView. Mode 0 works on
 * SelectApp's pathContentInput and uses the SelectApp as the Context. Any other mode works on
 * FuncManager's pathContentEdit and its context field. Both modes load the icon through
 * PanelUtils.loadItemIcon with the same fixed label.
 */
package app.clicks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.assist.PanelUtils;
import app.event.FuncManager;

import com.ralderel.talsarex.R;
import com.talsarex.features.selectfunc.SelectApp;

public final class FocusIconListener implements View.OnFocusChangeListener {

    public final int mode;

    public final Object target;

    public final ImageView iconView;

    public FocusIconListener(Object object, ImageView imageView, int mode) {
        this.mode = mode;
        this.target = object;
        this.iconView = imageView;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (this.mode) {
            case 0: {
                SelectApp selectApp = (SelectApp) this.target;
                // The focus change is forwarded before the icon lookup, so the field's own focus
                // handling runs even when the text is empty and nothing else happens.
                selectApp.pathContentInput.onFocusChange(v, hasFocus);
                if (!TextUtils.isEmpty(((SelectApp) this.target).pathContentInput.getText())) {
                    // show the icon for the entered path, or a placeholder when it can't be loaded
                    try {
                        Object drawable = PanelUtils.loadItemIcon(
                                0, (Context) this.target, "TalsaRexCUTS", ((SelectApp) this.target).pathContentInput.getText().toString());
                        // A null or non-Drawable result leaves iconView showing whatever it had
                        // before.
                        if (drawable != null && drawable instanceof Drawable) {
                            this.iconView.setImageDrawable((Drawable) drawable);
                            break;
                        }
                    } catch (Exception e) {
                        // Any exception while loading swaps in the undefine placeholder and shows
                        // a toast, where duration 1 is Toast.LENGTH_LONG.
                        this.iconView.setImageResource(R.drawable.undefine);
                        Toast.makeText((Context) this.target, ((SelectApp) this.target).getResources().getString(R.string.add_pkg_error_warning), 1).show();
                        break;
                    }
                }
                break;
            }
            default: {
                FuncManager funcManager = (FuncManager) this.target;
                // The context is read once up front so the catch branch can build its toast from
                // it.
                Context context = ((FuncManager) this.target).context;
                funcManager.pathContentEdit.onFocusChange(v, hasFocus);
                if (!TextUtils.isEmpty(((FuncManager) this.target).pathContentEdit.getText())) {
                    try {
                        Object drawable = PanelUtils.loadItemIcon(
                                0, ((FuncManager) this.target).context, "TalsaRexCUTS", ((FuncManager) this.target).pathContentEdit.getText().toString());
                        if (drawable != null && drawable instanceof Drawable) {
                            this.iconView.setImageDrawable((Drawable) drawable);
                            break;
                        }
                    } catch (Exception e) {
                        this.iconView.setImageResource(R.drawable.undefine);
                        Toast.makeText(context, context.getResources().getString(R.string.add_pkg_error_warning), 1).show();
                        break;
                    }
                }
                break;
            }
        }
    }
}
