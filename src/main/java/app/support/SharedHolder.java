package app.support;

import app.functional.SynchronizedLazy;
import app.options.OptionsProvider;

public abstract class SharedHolder {
    /**
     * One options instance shared by every user of this holder.
     */
    public static final OptionsProvider sharedOptions = new OptionsProvider(1);

    /**
     * Built on first access through the lazy wrapper, not at class load.
     */
    public static final SynchronizedLazy sharedRequest = new SynchronizedLazy(SharedRequestInitializer.INSTANCE);
}
