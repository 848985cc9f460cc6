package app.camerasort;

import java.util.Collections;
import java.util.List;

import ui.urllist.ItemComparator;

/**
 * Orders a camera session's output surfaces before the session is configured: preview and shared
 * stream outputs first, the video encoder (MediaCodec) output last (ItemComparator mode 2).
 */
public final class OutputSorter {
    public void sort(List outputs) {
        Collections.sort(outputs, new ItemComparator(this, 2));
    }
}
