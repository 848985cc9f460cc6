/*
 * Describes one selectable function: a key string, a display name used as its title, and an X and
 * Y position stored as floats.
 */
package com.talsarex.features.aito.ui;

import com.talsarex.data.bean.TitleBean;

public class AitoFuncBean extends TitleBean {
    private String mAitoFunc;
    private float mPositionX;
    private String mAitoFuncName;
    private float mPositionY;

    public AitoFuncBean(){

    }
    /**
     * The display name comes first, ahead of the function key.
     */
    public AitoFuncBean(String name,String mAitoFunc, float mPositionX, float mPositionY) {
        this.mAitoFunc = mAitoFunc;
        this.mPositionX = mPositionX;
        this.mPositionY = mPositionY;
        this.mAitoFuncName = name;

    }

    public String getAitoFunc() {
        return mAitoFunc;
    }

    public float getPositionX() {
        return mPositionX;
    }

    public float getPositionY() {
        return mPositionY;
    }

    @Override
    public String getName() {
        return mAitoFuncName;
    }

    @Override
    public boolean equal(String... datas) {
        return false;
    }
}
