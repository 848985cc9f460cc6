/*
 * Holds the views of one widget-panel cell and keeps its hosted app widget in step with it. When
 * the widget changes, the adapter's bind step calls recycle, puts a new AppWidgetHostView in
 * hostSlot and adds it to the adapter's views list, then calls updateHostSize and bind. bind shows
 * the edit buttons only for the item whose instance id matches the panel's pendingPage.
 */
package app.widget;

import android.appwidget.AppWidgetHostView;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SizeF;
import android.view.GestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.ClickDispatcher2;
import app.dispatch.ViewTouchDispatcher;
import app.util.ErrorLogger;

import com.ralderel.talsarex.R;
import com.talsarex.features.widget.WidgetPanelItem;

import java.util.ArrayList;
import java.util.Collections;

public final class WidgetItemViewHolder extends RecyclerView.ViewHolder {
   public final FrameLayout hostSlot;
   public final View longPressOverlay;
   public final ImageView deleteButton;
   public final ImageView resizeButton;
   public final GestureDetector gestureDetector;
   public final FrameLayout itemBox;
   public WidgetPanelItem item;
   public final WidgetPanelAdapter adapter;
   public AppWidgetHostView hostView;
   /**
    * -1 means no size has been reported yet, so the first real size always passes the unchanged
    * check in updateHostSize.
    */
   public int lastWidth = -1;
   public int lastHeight = -1;
   public boolean hostReady;

   public WidgetItemViewHolder(WidgetPanelAdapter adapter, View view) {
      super(view);
      this.adapter = adapter;
      this.itemBox = view.findViewById(R.id.widget_item_box);
      this.hostSlot = view.findViewById(R.id.widget_host_slot);
      View overlay = view.findViewById(R.id.widget_longpress_overlay);
      this.longPressOverlay = overlay;
      this.deleteButton = view.findViewById(R.id.widget_btn_delete);
      this.resizeButton = view.findViewById(R.id.widget_btn_resize);
      this.gestureDetector = new GestureDetector(((WidgetPanelLayout)adapter.panel).mContext, new ItemGestureListener(this, 0));
      overlay.setOnTouchListener(new ViewTouchDispatcher(this, 5));
   }

   public final void bind(WidgetPanelItem panelItem) {
      WidgetPanelAdapter panelAdapter = this.adapter;
      boolean selected = TextUtils.equals(((WidgetPanelLayout)panelAdapter.panel).pendingPage, panelItem.getInstanceId());
      // Delete is offered only while the panel has more than one item, so the last widget cannot
      // be removed here.
      boolean deletable = panelAdapter.items.size() > 1;
      // 0 is View.VISIBLE and 8 is View.GONE.
      int deleteVisibility = selected && deletable ? 0 : 8;
      this.deleteButton.setVisibility(deleteVisibility);
      int resizeVisibility = selected ? 0 : 8;
      this.resizeButton.setVisibility(resizeVisibility);
      this.longPressOverlay.setVisibility(0);
      if(selected) {
         // keep the edit buttons above the long-press overlay
         this.deleteButton.bringToFront();
         this.resizeButton.bringToFront();
         this.longPressOverlay.bringToFront();
         // Each bringToFront moves a view to the end of the child order, so the final order puts
         // the overlay under both buttons and resize on top.
         this.deleteButton.bringToFront();
         this.resizeButton.bringToFront();
      }

      // Listeners are rebuilt on each bind so they capture the item now shown.
      this.deleteButton.setOnClickListener(new ClickDispatcher2(15, this, panelItem));
      this.resizeButton.setOnTouchListener(new ResizeTouchListener(this, panelItem));
   }

   public final void updateHostSize(int width, int height) {
      if(this.hostView == null) {
         return;
      }

      if(width == this.lastWidth && height == this.lastHeight) {
         return;
      }

      this.lastWidth = width;
      this.lastHeight = height;
      float density = ((WidgetPanelLayout)this.adapter.panel).getResources().getDisplayMetrics().density;
      // Example: 300 px at density 2.0 gives 150 dp; the max with 1 keeps zero or tiny sizes at 1
      // dp.
      int widthDp = Math.max(1, Math.round(((float)width) / density));
      int heightDp = Math.max(1, Math.round(((float)height) / density));
      try {
         // API 31 and later take a list of exact sizes; older versions take min and max width and
         // height, given the same values here.
         if(Build.VERSION.SDK_INT >= 31) {
            SizeF size = new SizeF(((float)widthDp), ((float)heightDp));
            this.hostView.updateAppWidgetSize(new Bundle(), Collections.singletonList(size));
         }
         else {
            this.hostView.updateAppWidgetSize(null, widthDp, heightDp, widthDp, heightDp);
         }
      }
      catch(Exception error) {
         StringBuilder message = new StringBuilder();
         message.append("updateAppWidgetSize err=");
         ErrorLogger.logError(error, message, "WidgetPanelLayout");
      }
   }

   public final void recycle() {
      this.hostSlot.removeAllViews();
      AppWidgetHostView oldHostView = this.hostView;
      if(oldHostView != null) {
         ((ArrayList)this.adapter.views).remove(oldHostView);
         this.hostView = null;
      }

      this.item = null;
      this.lastWidth = -1;
      this.lastHeight = -1;
   }
}
