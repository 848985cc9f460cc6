/*
 * Provides an EditText that lets BlurSupport adjust the editor attributes handed to the input
 * method each time a connection is created.
 */
package com.talsarex.features.apipanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import support.BlurSupport;

public class OverlayEditText extends EditText {

    public OverlayEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public OverlayEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Runs after super has filled outAttrs, so whatever BlurSupport writes there is what the
        // input method receives.
        BlurSupport.configureEditorInfo( getContext(),outAttrs);
        return connection;
    }
}
