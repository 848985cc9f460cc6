package shortcuts;

import android.content.Context;
import android.content.Intent;

import app.prefs2.SettingsStore;
import app.shape.FuncHelper;
import app.ui.anim.OnSwitchChangedListener;

import com.talsarex.ui.view.diy.SwitchButton;

/**
 * The on/off switch of the notification shortcuts section: stores "notifyshortcutswitch" and asks
 * FuncReceiver to show or cancel the shortcut notification. Turning it on with no notification
 * shortcuts set shows nothing (FuncReceiver returns early).
 */
public final class ModeSelectListener implements OnSwitchChangedListener {
    public final FuncHelper funcHelper;
    public final Context context;
    public final SwitchButton switchButton;

    public ModeSelectListener(FuncHelper funcHelper, Context context, SwitchButton switchButton) {
        this.funcHelper = funcHelper;
        this.context = context;
        this.switchButton = switchButton;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isOn) {
        SettingsStore.getInstance(context).put(isOn, "notifyshortcutswitch");
        Intent intent = new Intent("show_notify_shortcuts");
        intent.setPackage(context.getPackageName());
        intent.putExtra("visible", isOn);
        context.sendBroadcast(intent);
    }
}
