package filter;

import com.talsarex.data.bean.PanelBean;

import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Filters default panels against the stored ones: mode 1 keeps a panel not in the given set,
 * mode 2 keeps a panel the given list allows.
 */
public final class PanelListFilter implements Predicate {
    public final Object panels;
    public final int mode;

    public PanelListFilter(Object panels, int mode) {
        this.panels = panels;
        this.mode = mode;
    }

    @Override
    public final boolean test(Object value) {
        if (mode == 1) {
            return PanelBean.isNotInSet((Set) panels, (PanelBean) value);
        }
        return PanelBean.isAllowedWithList((List) panels, (PanelBean) value);
    }
}
