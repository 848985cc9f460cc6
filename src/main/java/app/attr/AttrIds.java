/*
 * Groups fixed integer id arrays as public static constants, one array per group, for other code
 * to read; the abstract class declares nothing beyond these arrays.
 */
package app.attr;

public abstract class AttrIds {
    public static final int[] attrIdsA = {2130968645, 2130968686, 2130968890, 2130969409};

    public static final int[] attrIdsB = {2130968633, 2130968634, 2130969025, 2130969079};

    public static final int[] attrIdsC = {2130969745, 2130969747, 2130969748};

    public static final int[] attrIdsD = {2130969115, 2130969118};

    public static final int[] attrIdsE = {2130968628, 2130968630, 2130969127, 2130969130, 2130969346, 2130969413,
            2130969414, 2130969454, 2130969470};

    /**
     * The largest group: twenty consecutive ids in ascending order.
     */
    public static final int[] attrIdsF = {2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969503,
            2130969504, 2130969505, 2130969506, 2130969507, 2130969508, 2130969509, 2130969510, 2130969511,
            2130969512, 2130969513, 2130969514, 2130969515, 2130969516, 2130969517};
}
