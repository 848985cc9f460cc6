package actions

import android.view.View
import app.clicks.FuncMenuManager
import com.talsarex.features.selectfunc.SelectApp
import funcs.FuncItem

/**
 * Click on the confirm button of a SelectApp dialog, picked by kind. Kind 2: adds the picked
 * function or web page to the target SelectApp edits.
 */
class ActionListener(
    private val kind: Int,
    private val target: Any,
    private val item: Any?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            2 -> {
                val activity = target as SelectApp
                val func = item as FuncItem
                FuncMenuManager.getInstance(activity).handleClick(func.name, func.key, func.packageName, activity.bridge, true)
            }
        }
    }
}
