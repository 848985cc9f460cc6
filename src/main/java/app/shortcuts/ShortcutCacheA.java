package app.shortcuts;

import android.content.Context;

import com.talsarex.SoftApplication;

import java.util.List;

import app.dispatch.DispatchHandler;
import app.event.EventBus;
import app.event.EventListener2;
import app.event.EventType;
import app.shape.FuncHelper;

/**
 * Keeps one shortcut list (tile 3, or widget 5; see FuncHelper) in step with the functions while
 * listening: it reloads the list when the functions change, and for the widget list asks its
 * handler (DispatchHandler mode 8, what 1000) to redraw the ShortCutsProvider widget.
 */
public class ShortcutCacheA implements EventListener2 {
    public final int type;
    /** The context the mode 8 handler draws the widget with. */
    public final Object payload;
    public final DispatchHandler handler;
    public List shortcuts;
    public boolean listening;

    /** The tile shortcut list. */
    public ShortcutCacheA() {
        this(3);
    }

    public ShortcutCacheA(int type) {
        this.type = type;
        Context context = SoftApplication.appContext;
        this.payload = context;
        this.handler = new DispatchHandler(this, 8);
    }

    public void setListening(boolean listening) {
        if (this.listening == listening) {
            return;
        }
        this.listening = listening;
        if (listening) {
            EventBus.getInstance().addListener(EventType.AllFuncsChange, this);
            refresh();
        } else {
            EventBus.getInstance().removeListener(EventType.AllFuncsChange, this);
        }
    }

    public void refresh() {
        shortcuts = FuncHelper.getPlainInstance().getShortcuts(type);
        if (type == 5 && payload != null) {
            handler.sendEmptyMessage(1000);
        }
    }

    @Override
    public void onEvent(EventType eventType, Object... args) {
        if (listening) {
            refresh();
        }
    }
}
