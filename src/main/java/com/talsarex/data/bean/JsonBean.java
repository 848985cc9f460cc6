/*
 * Base for beans that match themselves against string arguments.
 */
package com.talsarex.data.bean;

import app.core.TalsaRexUtils;

public abstract class JsonBean {
    /**
     * Each instance gets a fresh random 12-character id when it is constructed.
     */
    public final String JSONID = TalsaRexUtils.randomString(12);

    public abstract boolean equal(String... args);
}
