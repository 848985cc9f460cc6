/*
 * Click handler whose mode, fixed at construction, decides what opens. Modes 0 and 1 open
 * UserSpaceActivity with the "tounlock" extra set to "normal" or "try". Every other mode,
 * including 2, opens the system accessibility settings and shows a short toast with the
 * "accessibility" string. All launches go through ActionUtils.startActivitySafely with the stored
 * context.
 */
package app.assist;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.ralderel.talsarex.R;
import com.talsarex.features.config.activity.UserSpaceActivity;

public final class SettingsClickListener implements View.OnClickListener {
    public final Context context;
    /**
     * Values 0 and 1 choose the unlock variant, and any other value goes to accessibility
     * settings.
     */
    public final int mode;

    public SettingsClickListener(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        switch(mode) {
            case 0: {
                // The "tounlock" extra is the only thing that tells the two UserSpaceActivity
                // launches apart.
                Intent unlockIntent = new Intent(context, UserSpaceActivity.class);
                unlockIntent.putExtra("tounlock","normal");
                ActionUtils.startActivitySafely(context, unlockIntent);
                break;
            }
            case 1: {
                Intent tryIntent = new Intent(context, UserSpaceActivity.class);
                tryIntent.putExtra("tounlock","try");
                ActionUtils.startActivitySafely(context, tryIntent);
                break;
            }
            case 2: {
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                ActionUtils.startActivitySafely(context, intent);
                // The toast is shown right after the launch request, so it appears whether or not
                // the settings screen opened.
                Toast.makeText(context, context.getString(R.string.accessibility), Toast.LENGTH_SHORT).show();
                break;
            }
            default: {
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                ActionUtils.startActivitySafely(context, intent);
                Toast.makeText(context, context.getString(R.string.accessibility), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
