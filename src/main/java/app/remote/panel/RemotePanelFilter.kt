/*
 * Acts as a filter callback over panel beans and returns a Boolean as Any: non-remote panels give
 * false. Remote panels give true and get an entry appended to the shared list, unless their
 * trimmed intent data yields a non-blank authority that is already in the bound set.
 */
package app.remote.panel

import com.talsarex.cardwidget.CardWidgetInfo
import com.talsarex.data.bean.PanelBean
import com.talsarex.data.bean.PanelType

import java.util.ArrayList
import java.util.HashSet

// Matches remote panels whose authority is not bound yet and collects an entry for each match.
class RemotePanelFilter(list: ArrayList<Any>, authorities: HashSet<String>) : (Any) -> Any {

    private val resultList: ArrayList<Any> = list
    private val boundAuthorities: HashSet<String> = authorities

    override fun invoke(obj: Any): Any {
        // Any input that is not a PanelBean fails this cast and throws instead of returning false.
        val bean = obj as PanelBean

        if (bean.panelType != PanelType.REMOTE_PANEL) {
            return false
        }
        val data = bean.intentData?.trim() ?: ""
        // Blank or missing intent data is still accepted, and its entry is built from the empty
        // string.
        if (data.isEmpty()) {
            resultList.add(PackageUtils.buildEntry(data, bean))
            return true
        }
        val authority = CardWidgetInfo.parseBindingKey(data).first
        if (!authority.isBlank() && boundAuthorities.contains(authority)) {
            return false
        }
        resultList.add(PackageUtils.buildEntry(data, bean))
        return true
    }
}
