package com.talsarex.tools.search.data;

/**
 * Process-wide search state of the older generation: whether the installed apps changed since the
 * search list last loaded them (raised by AppChangedReceiver).
 */
public final class SearchState {
    private static SearchState instance;

    private boolean appsChanged;

    public static synchronized SearchState getInstance() {
        if (instance == null) {
            instance = new SearchState();
        }
        return instance;
    }

    public boolean isAppsChanged() {
        return appsChanged;
    }

    public void setAppsChanged(boolean appsChanged) {
        this.appsChanged = appsChanged;
    }
}
