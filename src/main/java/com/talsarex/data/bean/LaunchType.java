/*
 * Enumerates the five kinds of launch target, in declared order.
 */
package com.talsarex.data.bean;

public enum LaunchType {
    APP,
    ONESTEP,
    URL,
    FUNC,
    PATH
}
