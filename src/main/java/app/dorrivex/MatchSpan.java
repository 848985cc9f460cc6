/*
 * Immutable record of a keyword match, holding its LaunchType item, the keyword, and start and end
 * positions.
 */
package app.dorrivex;

import com.talsarex.data.bean.LaunchType;

public final class MatchSpan {
    public final LaunchType item;
    public final String keyword;
    public final int start;
    public final int end;

    public MatchSpan(LaunchType item, String keyword, int start, int end) {
        this.item = item;
        this.keyword = keyword;
        this.start = start;
        this.end = end;
    }
}
