/*
 * Invocation handler for dynamic proxies that route widget clicks through one Runnable. Mode 0
 * reacts only to a method named onInteraction; any other mode reacts to any method whose second
 * argument is a PendingIntent. In both cases the runnable runs when CalcErrorState.shouldRunAction
 * accepts the intent, and the return value comes from CalcErrorState.handleInteraction. equals,
 * hashCode and toString get identity-based answers, and every other method gets CalcErrorState's
 * default for its return type.
 */
package app.widget;

import android.app.PendingIntent;
import android.view.View;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import app.calc.CalcErrorState;

public final class WidgetClickBridge implements InvocationHandler {
    public final int mode;
    public final Runnable action;

    public WidgetClickBridge(Runnable action, int mode) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public Object invoke(Object proxy, Method target, Object[] args) {
        switch (mode) {
            case 0:
                String method = target.getName();
                if ("onInteraction".equals(method) && args != null && args.length >= 2 && args[1] instanceof PendingIntent) {
                    View view = (View) args[0];
                    PendingIntent intent = (PendingIntent) args[1];
                    // A third argument, when present, is passed on as options; with exactly two
                    // arguments options is null.
                    Object options = args.length > 2 ? args[2] : null;
                    if (CalcErrorState.shouldRunAction(intent)) {
                        action.run();
                    }
                    return CalcErrorState.handleInteraction(view, intent, options);
                } else if ("equals".equals(method) && args != null && args.length == 1) {
                    // Identity comparison, so a proxy equals only itself, which matches the
                    // identity hash code below.
                    return proxy == args[0];
                } else if ("hashCode".equals(method)) {
                    return System.identityHashCode(proxy);
                } else {
                    return "toString".equals(method) ? "WidgetHostClickBridge.InteractionHandler" : CalcErrorState.defaultValue(target.getReturnType());
                }
            default:
                String name = target.getName();
                // Unlike mode 0, the method name is not checked here; the shape of the arguments
                // alone decides.
                if (args != null && args.length >= 2 && args[1] instanceof PendingIntent) {
                    View view = (View) args[0];
                    PendingIntent intent = (PendingIntent) args[1];
                    Object options = args.length > 2 ? args[2] : null;
                    if (CalcErrorState.shouldRunAction(intent)) {
                        action.run();
                    }
                    return CalcErrorState.handleInteraction(view, intent, options);
                } else if ("equals".equals(name) && args != null && args.length == 1) {
                    return proxy == args[0];
                } else if ("hashCode".equals(name)) {
                    return System.identityHashCode(proxy);
                } else {
                    return "toString".equals(name) ? "WidgetHostClickBridge.OnClickHandler" : CalcErrorState.defaultValue(target.getReturnType());
                }
        }
    }
}
