package bootstrap;

import app.camera.EventChannel;
import app.camera.EventRegistry;
import app.dispatch.WrapperAdapter;
import app.media.Binding;
import app.session.SessionTokenProvider;

import android.support.v4.media.session.MiscHelpers;

public abstract class Bootstrap {
    public static volatile EventChannel instance;

    static {
        // Runs once, when the class is first initialized, registering one wrapped handler under
        // the provider from MiscHelpers.directExecutor().
        EventRegistry registry = EventRegistry.INSTANCE;
        SessionTokenProvider mediaControllerProvider = MiscHelpers.directExecutor();
        Binding binding = new Binding(2);
        registry.getClass();
        registry.handlers.register(mediaControllerProvider, new WrapperAdapter(binding, 12));
    }
}
