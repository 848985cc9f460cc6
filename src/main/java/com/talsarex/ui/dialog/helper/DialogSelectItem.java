/*
 * Holds the display data for one selectable dialog row on top of SelectItem, which receives the
 * title with a null second value and keeps the selected state. The extra display fields are set
 * through setters or the longer constructor and read back by getters, with nothing derived from
 * them here.
 */
package com.talsarex.ui.dialog.helper;

import android.view.View;

import com.talsarex.ui.view.recyclerview.holder.SelectItem;

/**
 * 对话框选择列表项数据
 * 继承SelectItem，新增描述、图标资源ID、标题颜色属性
 */
public class DialogSelectItem extends SelectItem<String> {
    //描述文本
    private String mDescription;
    //图标资源ID
    private int mIconResId;
    //标题颜色
    private int mTitleColor;
    private boolean needShowHelp = false;//是否显示帮助提示
    private View.OnClickListener mHelperClickListener;

    public DialogSelectItem(String title, boolean isSelected) {
        // Both constructors pass null as SelectItem's second argument, so only the title reaches
        // the parent.
        super(title, null);
        // Zero is what the icon and color getters return until their setters are called.
        this.mIconResId = 0;
        this.mTitleColor = 0;
        setSelected(isSelected);
    }

    public String getDescription() {
        return mDescription;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    public boolean isNeedShowHelp() {
        return needShowHelp;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setIconResId(int iconResId) {
        mIconResId = iconResId;
    }

    public void setNeedShowHelp(boolean needShowHelp) {
        this.needShowHelp = needShowHelp;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }

    public View.OnClickListener getmHelperClickListener() {
        return mHelperClickListener;
    }

    public void setmHelperClickListener(View.OnClickListener mHelperClickListener) {
        this.mHelperClickListener = mHelperClickListener;
    }

    public DialogSelectItem(String title, boolean isSelected, boolean needShowHelp, View.OnClickListener mHelperClickListener) {
        super(title, null);
        this.mIconResId = 0;
        this.mTitleColor = 0;
        // Both values are stored as given, so a null listener can sit alongside needShowHelp true.
        this.needShowHelp = needShowHelp;
        this.mHelperClickListener = mHelperClickListener;
        setSelected(isSelected);
    }
}
