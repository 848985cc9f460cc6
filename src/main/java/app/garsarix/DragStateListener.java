package app.garsarix;

/**
 * The editor screen's side of FunctionDragLayout: told whether dragged items overlap and when a
 * drag starts (false) or ends (true), so it can dim or show its controls.
 */
public interface DragStateListener {
    void setOverlapState(boolean overlap);

    void animateDragState(boolean show);
}
