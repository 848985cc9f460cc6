/*
 * Row holder for a list of panel keys: it binds each key to its title string and hides the icon on
 * the search panel row.
 */
package com.talsarex.ui.window.floats.controlpanel.view;

import app.assist.PanelUtils;
import app.assist.ScreenUtils;
import app.callback.TaskDispatcher;
import app.dialog3.SelectAdapter;
import app.recycler.ItemListener;
import app.recycler.ItemViewHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralderel.talsarex.R;

public class NavigationItemViewHolder extends ItemViewHolder<String> {
  
    public ImageView icon;
    public TextView title;


    public NavigationItemViewHolder(View itemView) {
        super(itemView);

        // 图标控件
        icon = itemView.findViewById(R.id.icon);
        title = itemView.findViewById(R.id.title);
    }

    @Override
  public void bindData(String itemData, int position, ItemListener listener) {
    ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
    // The width is reset to 280dp on every bind, overriding whatever width the row layout set.
    layoutParams.width = ScreenUtils.dpToPx(280f);
    itemView.setLayoutParams(layoutParams);
    
    // 设置点击监听
    itemView.setOnClickListener(v -> {
        if (listener != null) {
            // The listener must be a TaskDispatcher whose owner is a SelectAdapter, or the click
            // throws ClassCastException. The position used is the one captured at bind time.
            SelectAdapter.selectItem((SelectAdapter) ((TaskDispatcher) listener).owner, position);
        }
    });

      title.setText(itemView.getContext().getString(PanelUtils.getPanelTitleRes(itemData)));

    // INVISIBLE keeps the icon's space, so the search row's title stays aligned with the other
    // rows.
    if (itemData != null && itemData.equals("SEARCH_PANEL")) {
        icon.setVisibility(View.INVISIBLE);
    }else {
        icon.setVisibility(View.VISIBLE);
    }


  }
}
