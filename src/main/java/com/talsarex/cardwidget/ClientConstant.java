/*
 * Holds the shared string names for the card widget client side: broadcast actions, the provider
 * metadata key, XML tag and attribute names, method names and data keys. Every member is a static
 * constant, so the class is never used for state.
 */
package com.talsarex.cardwidget;

public final class ClientConstant {

    /**
     * The only instance, since the constructor is private; all members are static, so code can
     * reach them without it.
     */
    public static final ClientConstant INSTANCE = new ClientConstant();

    /**
     * Private so no other instance can be made.
     */
    private ClientConstant() {
    }

    /**
     * Action names are compared as exact text, so changing one breaks any code still matching the
     * old string.
     */
    public static final String ACTION_CLIENT_CARD_WIDGET_UPDATE =
            "com.talsarex.cardwidget.action.CLIENT_CARD_WIDGET_UPDATE";

    public static final String ACTION_WAKE = "com.talsarex.cardwidget.action.WAKE";

    /**
     * Metadata name under which the provider XML is looked up; the XML_TAG, XML_NS and XML_ATTR
     * constants below name what is read inside that XML.
     */
    public static final String METADATA_CLIENT_CARD_WIDGET_INFO =
            "android.cardwidget.provider";
    // Provider metadata XML tags, namespaces and attributes
    public static final String XML_TAG_CARDWIDGET_PROVIDER = "cardwidget-provider";
    /**
     * Child element name, distinct from the root tag XML_TAG_CARDWIDGET_PROVIDER.
     */
    public static final String XML_TAG_PANEL = "panel";
    public static final String XML_NS_CARD = "http://schemas.cardvendor.example/cardwidget";
    public static final String XML_NS_ANDROID = "http://schemas.android.com/apk/res/android";
    public static final String XML_ATTR_PARTNER_ID = "partnerId";
    public static final String XML_ATTR_NAME = "name";
    public static final String XML_ATTR_UPDATE_PERIOD_MILLIS = "updatePeriodMillis";
    public static final String XML_ATTR_MIN_WIDTH = "minWidth";
    public static final String XML_ATTR_MIN_HEIGHT = "minHeight";
    public static final String XML_ATTR_PREVIEW_IMAGE = "previewImage";
    public static final String XML_ATTR_LABEL = "label";

    // Method names
    public static final String METHOD_PING = "ping";
    /**
     * Method names are plain strings matched by name, so each must stay identical on both sides of
     * the call.
     */
    public static final String METHOD_CREATE_CARD = "createCard";
    public static final String METHOD_CAPTURE_SNAPSHOT = "captureSnapshot";
    public static final String METHOD_DISPATCH_TOUCH_EVENT = "dispatchTouchEvent";
    public static final String METHOD_DESTROY_CARD = "destroyCard";
    public static final String METHOD_APPLY_IME_TEXT = "applyImeText";
    public static final String METHOD_LIST_PANELS = "listPanels";
    public static final String METHOD_REATTACH_CARD = "reattachCard";

    // Data keys
    public static final String KEY_ERROR = "error";
    /**
     * Data keys are looked up by exact text; a renamed key makes the reader find nothing under the
     * old name.
     */
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_HOST_TOKEN = "hostToken";
    public static final String KEY_TOUCH_EVENT = "touchEvent";
    /**
     * Same text as HostConstant.KEY_IME_TEXT, so both sides use one key for IME text.
     */
    public static final String KEY_IME_TEXT = "imeText";
    public static final String KEY_CARD_WIDGET_ID = "cardWidgetId";
    public static final String KEY_PANELS = "panels";
    public static final String KEY_PANEL_ID = "panelId";
    public static final String KEY_PANEL_LABEL = "panelLabel";

    /**
     * Keys from here down name payload entries: snapshot image data, intents, the surface package
     * and a corner radius in pixels.
     */
    public static final String KEY_SNAPSHOT_JPEG = "snapshotJpeg";
    public static final String KEY_PENDING_INTENT = "pendingIntent";
    public static final String KEY_LAUNCH_INTENT = "launchIntent";
    public static final String KEY_SURFACE_PACKAGE = "surfacePackage";
    public static final String KEY_TOP_CORNER_RADIUS_PX = "topCornerRadiusPx";
}
