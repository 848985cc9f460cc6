/*
 * Holds the host side's string names: the method names it serves, its update action and the keys
 * for its data, including the IME request fields. All members are static constants.
 */
package com.talsarex.cardwidget;

public final class HostConstant {

    public static final HostConstant INSTANCE = new HostConstant();

    private HostConstant() {
    }


    /**
     * Method names are matched as exact strings.
     */
    public static final String METHOD_REQUEST_IME = "requestIme";
    public static final String METHOD_EXECUTE_PENDING_INTENT = "executePendingIntent";


    public static final String ACTION_HOST_CARD_WIDGET_UPDATE =
            "com.talsarex.cardwidget.action.HOST_CARD_WIDGET_UPDATE";

    // Host Key
    public static final String KEY_HOST_AUTHORITY = "hostAuthority";
    /**
     * Same text as ClientConstant.KEY_IME_TEXT, so host and client share this key.
     */
    public static final String KEY_IME_TEXT = "imeText";
    public static final String KEY_IME_INPUT_TYPE = "imeInputType";
    public static final String KEY_IME_HINT = "imeHint";
    public static final String KEY_IME_SHOW = "imeShow";
}
