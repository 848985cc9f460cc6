package app.brariro;

import java.util.ArrayList;

// type 0 is a group title row, type 1 a row of up to three items.
public final class RouterRow {
    public final int type;
    public final String title;
    /**
     * title is null on item rows, and items is null on title rows.
     */
    public final ArrayList items;

    public RouterRow(int type, String title, ArrayList items) {
        this.type = type;
        this.title = title;
        this.items = items;
    }
}
