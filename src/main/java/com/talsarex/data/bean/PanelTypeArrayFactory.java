/*
 * Array generator for the stream's toArray call.
 */
package com.talsarex.data.bean;

import java.util.function.IntFunction;

public final class PanelTypeArrayFactory implements IntFunction {

    @Override
    public final Object apply(int value) {
        // Producing a PanelType[] lets the cast in getAvailableTypes succeed.
        return new PanelType[value];
    }
}
