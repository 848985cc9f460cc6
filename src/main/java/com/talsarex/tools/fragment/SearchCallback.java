package com.talsarex.tools.fragment;

/**
 * Listener of the T9 dialpad: its call key was tapped, or its menu order was saved.
 */
public interface SearchCallback {
    void onCall();

    void onMenuSaved();
}
