/*
 * Holds the state that links an Android View to a compose view: frame scheduling flags, the
 * current text field value and input mode, and a queue of pending callbacks. enqueue adds each
 * callback to the queue and schedules a TaskRunnable on the frame clock only while pendingRunnable
 * is null. The lazy state builds its value through SwitchedFunction branch 0, which makes a
 * BaseInputConnection on the same view.
 */
package compose.textfield

import android.graphics.Rect
import android.view.Choreographer
import android.view.View
import androidx.compose.ui.platform.AndroidComposeView
import app.handler.TaskRunnable
import collection.ItemVector
import richtext.TextRange

class ComposeViewBridge(
    val view: View,
    composeView: AndroidComposeView
) {

    // Frame scheduling state
    var frameScheduled = false
    var pendingRunnable: TaskRunnable? = null
    var dirtyRect: Rect? = null

    // Views
    val androidViewHolder = BrowserPage(view)
    val frameClock = CacheIterator(Choreographer.getInstance())

    // Text field state
    var pendingContent: Function<Unit> = BuiltinSkin.PENDING_NO_OP
    var defaultContent: Function<Unit> = BuiltinSkin.DEFAULT_NO_OP
    var textFieldValue: TextFieldValue = TextFieldValue("", TextRange.ZERO)

    var mode = InputMode.NORMAL

    val pendingOperations: ArrayList<Any> = ArrayList()

    val lazyState: Any = com.bumptech.glide.LazyAndLogHelpers.newLazy(

        SwitchedFunction(this, 0),

    )
    val inputHandler = SearchOrderComparator(composeView, androidViewHolder)

    // Pending operations queue
    val queue = ItemVector(arrayOfNulls<DefaultEntryCallback>(16))

    /**
     * While pendingRunnable is non-null, further calls only grow the queue and schedule nothing
     * new.
     */
    fun enqueue(x: DefaultEntryCallback) {
        this.queue.add(x)
        if (this.pendingRunnable == null) {
            val runnable = TaskRunnable(this, 24)

            this.frameClock.execute(runnable)

            this.pendingRunnable = runnable
        }
    }
}
