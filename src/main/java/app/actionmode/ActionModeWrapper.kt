package app.actionmode

import android.content.Context
import androidx.appcompat.view.ActionMode
import androidx.appcompat.view.SupportActionModeWrapper

/**
 * A framework ActionMode over an appcompat one, remembering which appcompat mode it wraps so the
 * callback can reuse one wrapper per mode.
 */
class ActionModeWrapper(context: Context, @JvmField val actionMode: ActionMode) :
    SupportActionModeWrapper(context, actionMode)
