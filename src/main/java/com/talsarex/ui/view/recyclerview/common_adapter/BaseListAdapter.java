/*
 * Base RecyclerView adapter over a list of plain objects. It counts and looks up items, then hands
 * each bind to the three-argument onBindViewHolder with the item already fetched. A null list
 * gives zero items.
 */
package com.talsarex.ui.view.recyclerview.common_adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   protected Context mContext;
   protected List<Object> mDatas;
   protected LayoutInflater mInflater;

   public BaseListAdapter(Context context, List datas) {
      this.mContext = context;
      // The list is kept by reference, so changes the owner makes to it show up after the adapter
      // is notified.
      this.mDatas = datas;
      this.mInflater = LayoutInflater.from(context);
   }

   public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position);

   /**
    * Returns null for a null list or an out-of-range position; for example, position 3 in a
    * three-item list gives null.
    */
   public Object getItem(int position) {
      List<Object> datas = this.mDatas;
      if (datas != null && position >= 0 && position < datas.size()) {
         return this.mDatas.get(position);
      }

      return null;
   }

   @Override
   public int getItemCount() {
      return this.mDatas == null ? 0 : this.mDatas.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      this.onBindViewHolder(holder, this.getItem(position), position);
   }
}
