package com.talsarex.tools.search.config;

/**
 * Search page settings of the T9 dialpad's menu: the order of its five menu entries, as menu ids
 * by slot. DiyMenuLayout reads an item's id from it and writes the order back after a drag.
 */
public final class SearchSettings {
    private static SearchSettings instance;

    /** Menu id shown in each of the five slots; starts in id order. */
    private final int[] menuOrder = {0, 1, 2, 3, 4};

    private SearchSettings() {
    }

    public static synchronized SearchSettings getInstance() {
        if (instance == null) {
            instance = new SearchSettings();
        }
        return instance;
    }

    public int[] getMenuOrder() {
        return menuOrder;
    }
}
