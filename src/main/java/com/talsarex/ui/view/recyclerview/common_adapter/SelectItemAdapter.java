/*
 * Builds selectable rows from the layout in layoutId and picks one of two holder types from
 * viewStyle. Each item is bound by handing it, its position and selectListener to the holder's
 * bindData. layoutId and viewStyle must be set before the RecyclerView creates its first holder.
 */
package com.talsarex.ui.view.recyclerview.common_adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.lifecycle.f_2;
import androidx.recyclerview.widget.RecyclerView;

import com.ralderel.talsarex.R;

import app.callback.TaskDispatcher;

import java.util.List;

import selection.IconSelectHolder;
import selection.SelectHolder;

import viewholder.BindableViewHolder;

public abstract class SelectItemAdapter extends BaseListAdapter {
   public int layoutId;
   public f_2 viewStyle;
   public TaskDispatcher selectListener;

   public SelectItemAdapter(Context context, List datas) {
      super(context, datas);
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = this.mInflater.inflate(this.layoutId, parent, false);
      BindableViewHolder holder;
      // A value of 23 gives a holder with a button, a status image and a title. Any other value
      // also looks up help and icon images. Ids missing from the inflated layout leave the
      // matching fields null.
      switch(this.viewStyle.a) {
      case 23: {
         SelectHolder selectHolder = new SelectHolder(view);
         holder = selectHolder;
         selectHolder.selectBtn = view.findViewById(R.id.select_btn);
         selectHolder.selectStatus = (ImageView)view.findViewById(R.id.select_status);
         selectHolder.selectTitle = (TextView)view.findViewById(R.id.select_title);
         break;
      }
      default: {
         IconSelectHolder iconHolder = new IconSelectHolder(view);
         holder = iconHolder;
         iconHolder.selectBtn = view.findViewById(R.id.select_btn);
         iconHolder.selectStatus = (ImageView)view.findViewById(R.id.select_status);
         iconHolder.selectHelp = (ImageView)view.findViewById(R.id.select_help);
         iconHolder.selectIcon = (ImageView)view.findViewById(R.id.select_icon);
         iconHolder.selectTitle = (TextView)view.findViewById(R.id.select_title);
         break;
      }
      }

      return holder;
   }

   /**
    * The holder decides how the item is shown and how selection reaches selectListener; this
    * adapter keeps no selection state of its own.
    */
   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
      ((BindableViewHolder)holder).bindData(item, position, this.selectListener);
   }
}
