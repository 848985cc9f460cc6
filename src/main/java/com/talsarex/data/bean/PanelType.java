/*
 * Lists the panel kinds. isAvailable decides each kind's availability from its position, and
 * getAvailableTypes keeps the ones available with the flag off.
 */
package com.talsarex.data.bean;

import android.os.Build;

import java.util.Arrays;

public enum PanelType {
    SEARCH_PANEL,
    AITO_PANEL,
    AI_TALK_PANEL,
    WEB_PANEL,
    CALCULATOR_PANEL,
    CLIPBOARD_PANEL,
    TV_REMOTE_PANEL,
    REMOTE_PANEL,
    SINGLE_WEB_PANEL,
    WIDGET_PANEL,
    ADD_PANEL;

    public static PanelType[] getAvailableTypes() {
        PanelTypeFilter filter = new PanelTypeFilter(9);
        return (PanelType[]) Arrays.stream(values()).filter(filter).toArray(new PanelTypeArrayFactory());
    }

    // Some types are available only when the flag is set
    public final boolean isAvailable(boolean flag) {
        // Switches on ordinal, so reordering the constants changes availability. With the flag
        // off, SEARCH, WEB, CALCULATOR, CLIPBOARD and TV_REMOTE pass. AI_TALK and ADD never pass.
        // REMOTE also needs Android R or later.
        switch (ordinal()) {
            case 7:
                return flag && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
            case 0:
            case 3:
            case 4:
            case 5:
            case 6:
                return true;
            case 1:
            case 8:
            case 9:
                return flag;
            default:
                return false;
        }
    }
}
