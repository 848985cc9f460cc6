/*
 * A RelativeLayout that carries a scale and a rotation value, starting at 1 and 0. Callers can
 * read and write them through the public fields or through the getters and setters; storing them
 * does not by itself change how the view is drawn.
 */
package com.talsarex.features.photoedit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ElementRelativeLayout extends RelativeLayout {
    public float scale=1.0f;
    public float rotate=0f;

    public float getmRotate() {
        return rotate;
    }

    public float getmScale() {
        return scale;
    }

    public ElementRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElementRelativeLayout(Context context, AttributeSet attrs,
                                 int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setmRotate(float mRotate) {
        this.rotate = mRotate;
    }

    public void setmScale(float mScale) {
        this.scale = mScale;
    }
}
