/*
 * Holds one trigger setup for a list item: a TriggerMode with its display name, a function key and
 * name, and a target app's package, class and name, plus a save time. getName gives the item
 * title, and equal matches the bean against a package, optionally narrowed by a class.
 */
package com.talsarex.features.aito.ui;

import com.talsarex.data.bean.TitleBean;

import java.util.Objects;

import app.aito.TriggerMode;

public class AitoBean extends TitleBean {
    private TriggerMode mTriggerMode;
    private String mTriggerFunc;
    private String mTriggerAppPackage;
    private String mTriggerModeName;
    private String mTriggerFuncName;
    private String mTriggerAppName;
    /**
     * Starts at 0 rather than null, so getmSaveTime returns 0 until a setter replaces it.
     */
    private Long mSaveTime = 0L;
    private String mTriggerAppClass;

    public String getmTriggerAppClass() {
        return mTriggerAppClass;
    }

    public void setmTriggerAppClass(String mTriggerAppClass) {
        this.mTriggerAppClass = mTriggerAppClass;
    }

    /**
     * Sets only the mode and its name; the other strings stay null and mSaveTime stays 0 until
     * their setters run.
     */
    public AitoBean(TriggerMode mTriggerMode, String mTriggerModeName) {
        this.mTriggerMode = mTriggerMode;
        this.mTriggerModeName = mTriggerModeName;
    }
    public AitoBean(){}

    public TriggerMode getmTriggerMode() {
        return mTriggerMode;
    }

    public void setmTriggerMode(TriggerMode mTriggerMode) {
        this.mTriggerMode = mTriggerMode;
    }

    public String getmTriggerFunc() {
        return mTriggerFunc;
    }

    public void setmTriggerFunc(String mTriggerFunc) {
        this.mTriggerFunc = mTriggerFunc;
    }



    public String getmTriggerAppPackage() {
        return mTriggerAppPackage;
    }

    public void setmTriggerAppPackage(String mTriggerAppPackage) {
        this.mTriggerAppPackage = mTriggerAppPackage;
    }

    public String getmTriggerModeName() {
        return mTriggerModeName;
    }

    public void setmTriggerModeName(String mTriggerModeName) {
        this.mTriggerModeName = mTriggerModeName;
    }

    public String getmTriggerFuncName() {
        return mTriggerFuncName;
    }

    public void setmTriggerFuncName(String mTriggerFuncName) {
        this.mTriggerFuncName = mTriggerFuncName;
    }

    public String getmTriggerAppName() {
        return mTriggerAppName;
    }

    public void setmTriggerAppName(String mTriggerAppName) {
        this.mTriggerAppName = mTriggerAppName;
    }

    public Long getmSaveTime() {
        return mSaveTime;
    }

    public void setmSaveTime(Long mSaveTime) {
        this.mSaveTime = mSaveTime;
    }

    @Override
    public String toString() {
        return "AitoBean{" +
                "mTriggerMode='" + mTriggerMode + '\'' +
                ", mTriggerFunc='" + mTriggerFunc + '\'' +
                ", mTriggerAppPackage='" + mTriggerAppPackage + '\'' +
                ", mTriggerModeName='" + mTriggerModeName + '\'' +
                ", mTriggerFuncName='" + mTriggerFuncName + '\'' +
                ",mTriggerAppName='" + mTriggerAppName+ '\'';
    }

    /**
     * The title shown for this item is the mode's display name, not the app or function name.
     */
    @Override
    public String getName() {
        return this.mTriggerModeName;
    }

    @Override
    public boolean equal(String... data) {
        // data[0] is the package and data[1] an optional class, and at least one element must be
        // passed because data[0] is always read. The class must also match only when both this
        // bean and the caller give a non-empty class; otherwise only the package is compared. With
        // package "a" and class "b", equal("a") and equal("a", "") return true, equal("a", "c")
        // returns false.
        if (mTriggerAppClass != null && !mTriggerAppClass.isEmpty() && data.length >= 2
                && data[1] != null && !data[1].isEmpty()) {
            return Objects.equals(mTriggerAppPackage, data[0]) && Objects.equals(mTriggerAppClass, data[1]);
        }
        return Objects.equals(mTriggerAppPackage, data[0]);
    }
}
