package app.shortcuts;

import android.content.Context;
import android.content.Intent;

import com.talsarex.SoftApplication;

import app.event.EventBus;
import app.event.EventListener2;
import app.event.EventType;

/**
 * The notification shortcut list (type 4) while the "notifyshortcutswitch" setting is on: listening
 * asks FuncReceiver to show the shortcut notification, and to show it again when the functions
 * change; stopping asks it to cancel the notification.
 */
public class ShortcutCacheB implements EventListener2 {
    public final int type;
    public boolean listening;

    public ShortcutCacheB(int type) {
        this.type = type;
    }

    public void setListening(boolean listening) {
        if (this.listening == listening) {
            return;
        }
        this.listening = listening;
        if (listening) {
            EventBus.getInstance().addListener(EventType.AllFuncsChange, this);
        } else {
            EventBus.getInstance().removeListener(EventType.AllFuncsChange, this);
        }
        showNotification(listening);
    }

    public void showNotification(boolean visible) {
        Context context = SoftApplication.appContext;
        if (context == null) {
            return;
        }
        Intent intent = new Intent("show_notify_shortcuts");
        intent.setPackage(context.getPackageName());
        intent.putExtra("visible", visible);
        context.sendBroadcast(intent);
    }

    @Override
    public void onEvent(EventType eventType, Object... args) {
        if (listening) {
            showNotification(true);
        }
    }
}
