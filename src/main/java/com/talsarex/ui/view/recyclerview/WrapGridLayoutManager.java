package com.talsarex.ui.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid layout manager whose layout pass ends quietly if an index error occurs, instead of
 * propagating it.
 */
public class WrapGridLayoutManager extends GridLayoutManager {
   public WrapGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
   }

   public WrapGridLayoutManager(int spanCount) {
      // GridLayoutManager does not use the context; the span count is all it needs.
      super((Context) null, spanCount);
   }

   // Index errors thrown during layout are logged instead of crashing
   @Override
   public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
      try {
         super.onLayoutChildren(recycler, state);
      } catch (IndexOutOfBoundsException e) {
         // Only IndexOutOfBoundsException is caught; any other exception from the layout pass
         // still propagates.
         e.printStackTrace();
      }

   }
}
