package com.airbnb.lottie;

import android.content.Context;
import android.content.Intent;

import app.callback2.ActivityResultHandler;
import app.floatmenu.FloatWindowManager;

import com.talsarex.ui.activity.EmptyActivity;

/**
 * App helper R8 moved into Lottie's package: holds a context; as the handler of the overlay
 * permission check (FloatWindowManager.checkFloatPermission) it opens the float windows the
 * settings ask for once the permission is there.
 */
public final class FloatPermissionResultHandler implements ActivityResultHandler {
    public final Context context;

    public FloatPermissionResultHandler(Context context) {
        this.context = context;
    }

    @Override
    public int handleResult(EmptyActivity activity, int requestCode, Intent data) {
        return FloatWindowManager.resolveFloatMode(context);
    }
}
