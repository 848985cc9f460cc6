/*
 * Generic list entry pairing a title with a data value; its selected flag and change listener are
 * only stored and returned here.
 */
package com.talsarex.ui.view.recyclerview.holder;

import com.talsarex.data.bean.JsonBean;

import viewholder.ItemCallback;

public class SelectItem<T> extends JsonBean {
   private T mData;
   private ItemCallback mSelectChangeListener;
   /**
    * False until setSelected is called.
    */
   private boolean isSelected;
   private String mTitle;

   public SelectItem(String mTitle, T mData) {
      this.mTitle = mTitle;
      this.mData = mData;
   }

   public T getData() {
      return this.mData;
   }

   public ItemCallback getmSelectChangeListener() {
      return this.mSelectChangeListener;
   }

   public String getmTitle() {
      return this.mTitle;
   }

   public boolean isSelected() {
      return this.isSelected;
   }

   /**
    * Always reports no match, whatever values are passed.
    */
   @Override
   public boolean equal(String... values) {
      return false;
   }

   public void setData(T mData) {
      this.mData = mData;
   }

   /**
    * Stores the flag only; the stored listener is not called from here.
    */
   public void setSelected(boolean isSelected) {
      this.isSelected = isSelected;
   }

   public void setmSelectChangeListener(ItemCallback mSelectChangeListener) {
      this.mSelectChangeListener = mSelectChangeListener;
   }

   public void setmTitle(String mTitle) {
      this.mTitle = mTitle;
   }
}
