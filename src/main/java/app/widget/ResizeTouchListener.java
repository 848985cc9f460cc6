/*
 * Touch handler that resizes one widget item in the panel by the finger's raw displacement. Down
 * records the box's starting size and touch point and sets the panel's pageChanged flag. Move
 * recomputes width and height, clamped between a 72dp minimum and limits taken from the panel. Up
 * or cancel clears the flag, stores the final size on the item, writes it to settings under the
 * item's panel key, and replaces the matching item in the saved page list.
 */
package app.widget;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.assist.ScreenUtils;
import app.prefs2.SettingsStore;
import app.text.KeyUtils;
import app.widget.panel.WidgetPanelUtils;

import com.talsarex.features.widget.WidgetPanelItem;

import java.util.ArrayList;

public final class ResizeTouchListener implements View.OnTouchListener
{
    public final WidgetItemViewHolder itemHolder;
    public final Point touchOrigin;
    /**
     * Box size at ACTION_DOWN; each move adds the total delta to these values rather than to the
     * previous frame's size, so errors do not build up across frames.
     */
    public int startWidth;
    public int startHeight;
    /**
     * 72dp converted to pixels once at construction; the lower bound for both width and height.
     */
    public final int minItemSize;
    public final WidgetPanelItem item;

    public ResizeTouchListener(WidgetItemViewHolder widgetitemviewholder, WidgetPanelItem widgetpanelitem)
    {
        itemHolder = widgetitemviewholder;
        touchOrigin = new Point();
        minItemSize = ScreenUtils.dpToPx(72F);
        item = widgetpanelitem;
    }
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            ((WidgetPanelLayout)itemHolder.adapter.panel).pageChanged = true;
            startWidth = itemHolder.itemBox.getLayoutParams().width;
            startHeight = itemHolder.itemBox.getLayoutParams().height;
            touchOrigin.set(
                    (int) event.getRawX(),
                    (int) event.getRawY()
            );
            // Walks every ancestor so no scrolling parent takes over the gesture; the same walk is
            // repeated on each move.
            ViewParent parent = v.getParent();
            while (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
                parent = parent.getParent();
            }
            return true;
        }

        if (action == MotionEvent.ACTION_MOVE) {
			int defaultPage = WidgetPanelLayout.DEFAULT_PAGE;
			ViewParent parent2 = v.getParent();
			while (parent2 != null) {
                parent2.requestDisallowInterceptTouchEvent(true);
                parent2 = parent2.getParent();
            }

            // Raw screen coordinates keep the delta correct even though the box under the finger
            // changes size.
            int deltaX = (int) event.getRawX() - touchOrigin.x;
            int deltaY = (int) event.getRawY() - touchOrigin.y;

            // Example with a 216px minimum (72dp at density 3): start width 300 and deltaX -120
            // give 180, which is raised to 216 and then capped by maxW.
            int newW = Math.max(minItemSize, startWidth + deltaX);
            int newH = Math.max(minItemSize, startHeight + deltaY);

            int maxW = WidgetPanelLayout.computeItemWidth((WidgetPanelLayout)itemHolder.adapter.panel);
            // Panel height less 48dp, but never below the minimum, so on a short panel the cap
            // cannot fall under the floor.
            int maxH = Math.max(minItemSize, ((WidgetPanelLayout)itemHolder.adapter.panel).getHeight() - ScreenUtils.dpToPx(48f));

            newW = Math.min(newW, maxW);
            newH = Math.min(newH, maxH);
            ViewGroup.LayoutParams layoutParams = itemHolder.itemBox.getLayoutParams();
            layoutParams.width = newW;
            layoutParams.height = newH;
            itemHolder.itemBox.setLayoutParams(layoutParams);
            itemHolder.updateHostSize(newW, newH);
            return true;
        }

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            ((WidgetPanelLayout)(itemHolder.adapter.panel)).pageChanged = false;
            ViewGroup.LayoutParams finalParams = itemHolder.itemBox.getLayoutParams();
			// Reads back the layout params, so a tap without any move saves the unchanged starting
			// size.
			item.setWidth(finalParams.width);
			item.setHeight(finalParams.height);
			String prefix = WidgetPanelUtils.buildPanelKey((String)itemHolder.adapter.helper, item.getInstanceId());

            SettingsStore.getInstance(((WidgetPanelLayout)itemHolder.adapter.panel).mContext).put(item.getWidth(), KeyUtils.concat(prefix,"Width"));
            SettingsStore.getInstance(((WidgetPanelLayout)itemHolder.adapter.panel).mContext).put(item.getHeight(), KeyUtils.concat(prefix,"Height"));

			Context mContext = ((WidgetPanelLayout)itemHolder.adapter.panel).mContext;
            String shapeId = (String)itemHolder.adapter.helper;

		// Without an instance id the size is still written to settings, but the stored page list
		// is left alone.
		if (TextUtils.isEmpty(item.getInstanceId())) {
            return true;
        }

			ArrayList<WidgetPanelItem> list = WidgetPanelUtils.loadPanelItems(mContext, shapeId);
			// Only the first item whose id matches is replaced and the page saved; if none
			// matches, nothing is written.
			for (int i = 0; i<list.size(); i++) {
                if (!item.getInstanceId().equals(list.get(i).getInstanceId())) continue;
				list.set(i, item);
				WidgetPanelUtils.savePanelPage(mContext, shapeId, list, true);
				break;
            }
            return true;
        }
        return false;
    }
}
