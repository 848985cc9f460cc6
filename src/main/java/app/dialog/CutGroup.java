/*
 * Plain data for one list group: its label, source package, optional activity info, enabled flag
 * and items.
 */
package app.dialog;

import android.content.pm.ActivityInfo;

import java.util.ArrayList;

/**
 * 功能展开组数据类
 */
public final class CutGroup {
    public String label;
    public ArrayList items;
    public ActivityInfo activityInfo;
    public boolean enabled = true;
    public String packageName;

    public CutGroup() {
    }
}
