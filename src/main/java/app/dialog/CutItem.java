/*
 * Plain data for one grid cell: action URL, owning package, title, background drawable and enabled
 * flag.
 */
package app.dialog;

import com.ralderel.talsarex.R;

/**
 * 功能项数据类
 */
public final class CutItem {
    public String url;
    public String packageName;

    public CutItem() {
    }

    public String title = "Node";
    public int iconRes = R.drawable.widget_skin_1;
    public boolean enabled = true;
}
