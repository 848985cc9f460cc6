package app.support;

import app.functional.SynchronizedLazy;
import app.options.OptionsProvider;

import com.bumptech.glide.e_2;

public abstract class SharedHolder {
    /**
     * One options instance shared by every user of this holder.
     */
    public static final OptionsProvider sharedOptions = new OptionsProvider(1);

    /**
     * Built on first access through the lazy wrapper, not at class load.
     */
    public static final SynchronizedLazy sharedRequest = e_2.G(SharedRequestInitializer.INSTANCE);
}
