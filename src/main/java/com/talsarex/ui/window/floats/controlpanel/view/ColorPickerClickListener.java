package com.talsarex.ui.window.floats.controlpanel.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.aito.FuncAdapter;
import app.assist.ActionUtils;
import app.select.OnItemLongClickListener;
import app.shape.FuncHelper;

import com.talsarex.features.photoedit.PhotoEditActivity;
import com.talsarex.features.selectfunc.SelectApp;

import shortcuts.ShortcutAdapter;

/**
 * Tap on a cell that picks by index. kind 1: target is a Context and index a string resource
 * holding an address to open; 2: a function in the Aito function list (FuncAdapter) is chosen;
 * 3: a shortcut cell (ShortcutAdapter) opens the function picker for that slot; 4: a pen colour
 * in the photo editor; 5: a tab selects page index of the ViewPager.
 */
public final class ColorPickerClickListener implements View.OnClickListener {
    public final Object target;
    public final int index;
    public final int kind;

    public ColorPickerClickListener(Object target, int index, int kind) {
        this.target = target;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                Context context = (Context) target;
                ActionUtils.openUrl(context, context.getString(index));
                return;
            }
            case 2: {
                FuncAdapter adapter = (FuncAdapter) target;
                OnItemLongClickListener listener = adapter.listener;
                if (listener != null && index < adapter.items.size()) {
                    listener.onItemClick(adapter.items.get(index));
                }
                return;
            }
            case 3: {
                ShortcutAdapter adapter = (ShortcutAdapter) target;
                Context context = adapter.context;
                // The slot of cell index: a shortcut type's first slot plus the cell index.
                Intent intent = new Intent(context, SelectApp.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("FuncIndex", FuncHelper.getShortcutLimit(adapter.shortcutType) + index);
                intent.putExtra("ShortCutType", String.valueOf(adapter.shortcutType));
                intent.putExtra("ShortCutPosition", index);
                ActionUtils.startActivitySafely(context, intent);
                return;
            }
            case 4: {
                PhotoEditActivity activity = (PhotoEditActivity) target;
                if (activity.canvas != null && index < activity.colors.length) {
                    activity.canvas.setDoodleColor(activity.getResources().getColor(activity.colors[index]));
                }
                return;
            }
            case 5:
                ((ViewPager) target).setCurrentItem(index);
                return;
            default:
                return;
        }
    }
}
