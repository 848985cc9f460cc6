/*
 * Supplies a boolean state for one of two hosts, chosen by kind. Kind 0 reads a SearchFragment's
 * visible flag; every other kind asks ControlPanelLayout whether its host is resumed.
 */
package app.dispatch;

import com.talsarex.ui.window.floats.controlpanel.view.ControlPanelLayout;

import java.util.function.Supplier;

public final class DelegatingSupplier implements Supplier {
    
    public final int kind;
    public final Object source;

    public DelegatingSupplier(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return ((SearchFragment)this.source).visible;
        }
        return ControlPanelLayout.isHostResumed((ControlPanelLayout)this.source);
    }
}
