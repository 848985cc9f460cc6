package app.selveza;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row of the function list: type 0 is a group header (title and optional subtitle), type 1
 * a row of up to three function item maps.
 */
public final class AppListItem {
    public final int type;
    public final String title;
    public final String subtitle;
    public final ArrayList<HashMap<String, Object>> items;

    public AppListItem(int type, String title, String subtitle, ArrayList<HashMap<String, Object>> items) {
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.items = items;
    }
}
