/*
 * Click handler for a MyAbstract activity, with mode choosing the action. Mode 0 closes the
 * activity. Any other mode opens the activity's url in an external viewer.
 */
package app.callback2;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.talsarex.ui.activity.MyAbstract;

public final class AbstractClickListener implements View.OnClickListener {
    public final int mode;
    public final MyAbstract activity;

    public AbstractClickListener(MyAbstract myAbstract, int action) {
        this.mode = action;
        this.activity = myAbstract;
    }

    @Override
    public final void onClick(View view) {
        MyAbstract activity = this.activity;
        switch (mode) {
            case 0:
                activity.finish();
                return;
            default:
                // TextUtils.isEmpty is true for both null and empty text, so a missing url makes
                // the click do nothing.
                if (!TextUtils.isEmpty(activity.url)) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(activity.url));
                    intent.setFlags(268435456);
                    activity.startActivity(intent);
                }
                return;
        }
    }
}
