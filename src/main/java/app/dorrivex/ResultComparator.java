/*
 * Orders ChatState results. The first key is each mode's position in the index's launchTypes
 * array, used only when both modes appear there. Ties then go to version ascending. After that,
 * either the newest lastUpdated comes first, or, with byUsage set, currentIndex ascending, then
 * count descending, then key length ascending.
 */
package app.dorrivex;

import java.util.Comparator;

import com.talsarex.data.bean.ChatState;
import com.talsarex.data.bean.LaunchType;

/**
 * 排序规则实现
 */
public final class ResultComparator implements Comparator<ChatState> {

    public final boolean byUsage;
    public final AppSearchIndex config;

    public ResultComparator(AppSearchIndex config, boolean byUsage) {
        this.config = config;
        this.byUsage = byUsage;
    }

    @Override
    public int compare(ChatState a, ChatState b) {
        // Nulls and equal objects tie.
        if (a == null || b == null || a.equals(b)) return 0;

        // 1. 优先级最高：按类型在 launchTypes 中的顺序排序
        LaunchType typeA = a.mode;
        LaunchType typeB = b.mode;
        // A type missing from launchTypes gets no rank, so ordering falls through to the later keys.
        int indexA = 0, indexB = 0;
        boolean foundA = false, foundB = false;

        // 匹配模式
        for (int i = 0; i < config.launchTypes.length; i++) {
            LaunchType mode = config.launchTypes[i];
            if (mode == typeA) {
                indexA = i;
                foundA = true;
            } else if (mode == typeB) {
                indexB = i;
                foundB = true;
            }
        }

        // 仅当两者都在 `launchTypes` 中时才比较
        int result = 0;
        if (foundA && foundB) {
            // For example, A at index 2 and B at index 0 gives 2, which places B first.
            result = indexA - indexB;
        }

        if (result != 0) {
            return result;
        }

        // 2. 第二排序
        if (!byUsage) {
            // 最近更新的排前面
            result = Long.compare(b.lastUpdated, a.lastUpdated);
        } else {
            // 3. 按 currentIndex 升序
            result = a.currentIndex - b.currentIndex;
            if (result == 0) {
                // 4. 再按 count 降序
                result = b.count - a.count;
                // 如果结果为0，按标题长度继续比较
                if (result == 0) {
                    // A shorter key sorts first.
                    result = a.key.length() - b.key.length();
                }
            }
        }

        // 5. version 不同时优先按 version 排序
        int versionDiff = a.version - b.version;
        if (versionDiff != 0) {
            return versionDiff;
        }

        return result;
    }
}
