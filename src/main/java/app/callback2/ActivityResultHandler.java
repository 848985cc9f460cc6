/*
 * Contract for handling an activity result for an EmptyActivity and returning an int.
 */
package app.callback2;

import android.content.Intent;

import com.talsarex.ui.activity.EmptyActivity;

public interface ActivityResultHandler {
    int handleResult(EmptyActivity activity, int requestCode, Intent data);
}
