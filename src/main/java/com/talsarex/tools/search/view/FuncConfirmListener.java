package com.talsarex.tools.search.view;

/**
 * Listener the T9 dialpad keeps for confirming an added function; the dialpad only stores it.
 */
public interface FuncConfirmListener {
}
