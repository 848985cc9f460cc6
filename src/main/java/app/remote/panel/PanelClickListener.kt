/*
 * Click handler whose kind picks the action: 0 and 1 call goLive with false and true, and any
 * other kind opens a package through PackageUtils.
 */
package app.remote.panel

import android.view.View

class PanelClickListener(
    private val panel: RemotePanelLayout,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> panel.goLive(false)
            1 -> panel.goLive(true)
            else -> {
                val packageName = panel.mIntentData ?: panel.cachedIntentData
                PackageUtils.openPackage(panel.mContext, packageName)
            }
        }
    }
}
