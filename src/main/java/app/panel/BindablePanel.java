package app.panel;

/**
 * A page of the control panel or home tab: bound to its intent data, told when it is selected,
 * and asked whether an edge drag may move the window. Panels without a tool panel keep the
 * defaults.
 */
public interface BindablePanel extends FloatLifecycle {
    void onBindView(String intentData);

    void onPageSelected(boolean selected, int currentPosition, int pageIdx);

    /** True when a drag starting at the edge (direction i) may move the window instead of the page. */
    default boolean canStartWindowDragFromEdge(int i, float x, float y) {
        return true;
    }

    default boolean hasToolPanel() {
        return false;
    }

    default boolean isToolPanelShow() {
        return false;
    }

    default void toggleToolPanel() {
    }
}
