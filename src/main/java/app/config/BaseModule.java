/*
 * Abstract base whose subclasses supply an EffectViewBase registry, while the default isEnabled
 * accepts every link entry. Loading the class constructs several options objects, and each
 * instance passes a CaptureAnimController to LazyAndLogHelpers.lazy.
 */
package app.config;

import app.callback.FloatBarListener;
import app.camera.LinkEntry;

import options.BuiltinSkin;
import options.ConfigConstants;
import options.EffectViewBase;
import options.EventBus;
import options.RegistryDefaults;
import options.ToggleMode;

import anim.CaptureAnimController;

public abstract class BaseModule {


    public BaseModule() {
        com.bumptech.glide.LazyAndLogHelpers.lazy(new CaptureAnimController(this, 3));
    }

    public abstract EffectViewBase getRegistry();

    public boolean isEnabled(LinkEntry linkEntry, FloatBarListener listener) {
        return true;
    }

    static {
        new RegistryDefaults();
        new EventBus();
        Object defaultValue = ConfigConstants.DEFAULT_VALUE;
        ToggleMode mode = ToggleMode.OFF;
        new ConfigConstants();
        new BuiltinSkin();

    }
}
