package ui.urllist;

import android.appwidget.AppWidgetProviderInfo;
import android.media.MediaCodec;

import com.talsarex.data.bean.ProviderInfo2;

import java.util.Comparator;

/* Out of the build with mode 2 below (CameraX internals):
import app.camera.TouchDispatcher;
import app.camerasort.OutputSorter;
import app.camerastream.StreamOutput;
*/
import app.clicks.FuncMenuManager;
import app.ui2.AppWidgetGroup;
import app.ui2.WidgetListFragment;

/*
import camera2.PreviewOutput;
*/

/**
 * Compares list items in one of three ways, chosen by mode. Each branch casts the owner and both
 * items, so they must have the types that branch expects.
 */
public final class ItemComparator implements Comparator {

    public final int mode;

    public final Object owner;


    public ItemComparator(final Object owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final int compare(final Object first, final Object second) {
        switch (this.mode) {
            case 0:
                // entries already in the menu sort first
                final ProviderInfo2 localUrlInfo1 = (ProviderInfo2) first;
                final ProviderInfo2 localUrlInfo2 = (ProviderInfo2) second;
                final UrlListFragment owner0 = (UrlListFragment) this.owner;
                int i = 0;
                if (FuncMenuManager.getInstance(owner0.activity)
                        .containsClass(localUrlInfo1.authority)) {
                    i = 1;
                }
                int j = 0;
                if (FuncMenuManager.getInstance(owner0.activity).containsClass(
                        localUrlInfo2.authority)) {
                    j = 1;
                }
                // Ties return 0, and Collections.sort is stable, so the source order is kept
                // within each group.
                return j - i;
            case 1:
                final AppWidgetGroup appWidgetGroup0 = (AppWidgetGroup) first;
                final AppWidgetGroup appWidgetGroup1 = (AppWidgetGroup) second;
                final WidgetListFragment owner1 = (WidgetListFragment) this.owner;

                int k = 0;
                // Reads only the first widget of each group, so every group must hold at least
                // one. Groups whose package is already in the menu sort first, as in mode 0.
                if (FuncMenuManager.getInstance(owner1.activity).hasWidget(
                        ((AppWidgetProviderInfo) appWidgetGroup0.widgets.get(0)).provider.getPackageName())) {
                    k = 1;
                }
                int l = 0;
                if (FuncMenuManager.getInstance(owner1.activity).hasWidget(
                        ((AppWidgetProviderInfo) appWidgetGroup1.widgets.get(0)).provider.getPackageName())) {
                    l = 1;
                }
                return l - k;
            /* Out of the build: CameraX internals that R8 merged in (Camera2's output-surface sorter);
               mode 2 is made only by app.camerasort.OutputSorter, which nothing calls, and CameraX
               is not a dependency.
            default:
                final TouchDispatcher dispatcher1 = (TouchDispatcher) first;
                final TouchDispatcher dispatcher2 = (TouchDispatcher) second;
                ((OutputSorter) this.owner).getClass();
                final Class widgetTool1 = dispatcher1.event.type;
                final Class widgetTool2 = dispatcher2.event.type;
                // Sorts ascending by score, so preview and stream outputs come first and
                // MediaCodec comes last. Example: scores 2 and 0 return 2, and the MediaCodec item
                // sorts after.
                return calculateScore(widgetTool1)
                        - calculateScore(widgetTool2);
            */
            default:
                throw new IllegalArgumentException("Unsupported comparator mode " + this.mode);
        }
    }

    /* Out of the build with mode 2 above.

    // MediaCodec outputs rank highest, the two listed output classes lowest
    private int calculateScore(final Class widgetTool) {
        int score = 0;
        if (widgetTool == MediaCodec.class) {
            score = 2;
        } else if (widgetTool != PreviewOutput.class && widgetTool != StreamOutput.class) {
            score = 1;
        }
        return score;
    }
    */

}
