/*
 * Opens a removal confirmation for a URL cell on long press. It searches the stored
 * "web_tool_urls" list for the first entry whose url equals the cell's url, and only then shows a
 * BlurDialog whose confirm button hands off to ActionClickListener in mode 0 and whose other
 * button goes to DialogDismissListener. When no entry matches, a toast reports the error instead.
 */
package app.handler

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.assist.ActionUtils
import app.dialog.DialogDismissListener
import app.dialog2.BlurDialog
import app.prefs2.SettingsStore
import app.text.StringUtils
import com.ralderel.talsarex.R
import com.ralderel.talsarex.R.id as ViewIds
import com.talsarex.network.config.UrlConfig

class UrlLongClickListener(
    private val context: PanelPageAdapter,
    private val item: UrlConfig,
    private val title: String?,
    private val url: String
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        val adapter = context
        val str: String = url
        // An empty url does nothing, but the long press is still consumed.
        if (!TextUtils.isEmpty(str)) {
            val context: Context = adapter.context
            val iterator =
                SettingsStore.getInstance(context).getJsonList("web_tool_urls", UrlConfig::class.java)
                    .iterator()
            var urlConfig: UrlConfig?
            while (true) {
                // Null entries are skipped; the loop ends at the first match or, after the last
                // entry, with the error toast.
                val nextFlag = iterator.hasNext()
                if (nextFlag) {
                    urlConfig = iterator.next() as UrlConfig?
                    if (urlConfig != null) {
                        val matchFlag = str == urlConfig.url
                        if (matchFlag) {
                            val blurDialog: BlurDialog = BlurDialog(context)
                            blurDialog.show()
                            // The buttons and text are looked up after show(); the !! calls fail
                            // if the dialog layout lacks these ids.
                            val button = blurDialog.findViewById<Button>(ViewIds.EnsureBtn1)!!
                            val button2 = blurDialog.findViewById<Button>(ViewIds.EnsureBtn2)!!
                            val textConfirm = blurDialog.findViewById<TextView>(ViewIds.ensureinfo)!!
                            // Puts the title in place of the literal "TalsaRex" in the
                            // confirmation text. A null title becomes empty.
                            textConfirm.text = StringUtils.replace(
                                context.getString(R.string.remove_url_confirm),
                                "TalsaRex",
                                title ?: "",
                                false
                            )
                            // Confirming passes the adapter, url, dialog and config so
                            // ActionClickListener can delete the stored entry, update the
                            // adapter's list, close the dialog and run the refresh.
                            button.setOnClickListener(
                                ActionClickListener(
                                    adapter,
                                    str,
                                    blurDialog,
                                    item,
                                    0
                                )
                            )
                            button2.setOnClickListener(
                                DialogDismissListener(
                                    blurDialog,
                                    4
                                )
                            )
                            break
                        }
                    }
                } else {
                    ActionUtils.showToast(
                        context,
                        context.getString(R.string.remove_url_error)
                    )
                    break
                }
            }
        }
        // Returning true marks the long press as handled, also when no entry was found.
        return true
    }
}
