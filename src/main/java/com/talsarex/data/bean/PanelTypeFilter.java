/*
 * One predicate class whose integer kind picks the test. Most kinds delegate to PanelBean checks;
 * one checks PanelType availability, and the last two test PriceConfig or PriceInfo for non-null.
 */
package com.talsarex.data.bean;

import com.talsarex.features.config.PriceConfig;
import com.talsarex.features.config.PriceInfo;

import java.util.Objects;
import java.util.function.Predicate;

public final class PanelTypeFilter implements Predicate {
    public final int kind;

    public PanelTypeFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object value) {
        // Each kind casts to a fixed type, so passing the wrong element type throws
        // ClassCastException. Kinds 0 to 8 expect PanelBean, 9 expects PanelType, and 10 and above
        // expect price objects.
        switch (kind) {
            case 0: {
                return PanelBean.isRealPanel((PanelBean) value);
            }
            case 1: {
                return PanelBean.isCheckedConfigPanel((PanelBean) value);
            }
            case 2: {
                return ((PanelBean) value).isChecked();
            }
            case 3: {
                return PanelBean.hasTypeInFloat((PanelBean) value);
            }
            case 4: {
                return PanelBean.hasTypeInAll((PanelBean) value);
            }
            case 5: {
                return PanelBean.isTypeEnabled((PanelBean) value);
            }
            case 6: {
                return PanelBean.hasPanelType((PanelBean) value);
            }
            case 7: {
                return PanelBean.isNotAddPanelType((PanelBean) value);
            }
            case 8: {
                return PanelBean.isTypeEnabledInConfig((PanelBean) value);
            }
            // Availability with the flag off, which is what getAvailableTypes relies on.
            case 9: {
                return ((PanelType) value).isAvailable(false);
            }
            // Kind 10 and any other unlisted kind only test for non-null; the cast just checks the
            // type.
            case 10: {
                return Objects.nonNull((PriceConfig) value);
            }
            default: {
                return Objects.nonNull((PriceInfo) value);
            }
        }
    }
}
