/*
 * One list row: a type code with either header text or a list of entries, as addGroup builds them
 * with type 0 for headers and 1 for entries.
 */
package pathlist;

import java.util.ArrayList;

public final class PathRow {
    public final int type;
    public final String header;
    public final ArrayList items;

    public PathRow(int type, String header, ArrayList items)
    {
        this.type = type;
        this.header = header;
        this.items = items;
        return;
    }
}
