/*
 * Handles a selection made on a panel page adapter, with the branch fixed by the type given at
 * construction: type 0 adds a remote panel for a card widget, type 1 adds a web panel from a URL
 * config, and any other type opens the widget preview. Only a successful remote add invokes the
 * adapter's item-click listener directly.
 */
package app.handler

import android.appwidget.AppWidgetProviderInfo
import android.content.Intent
import com.ralderel.talsarex.R
import com.talsarex.cardwidget.CardWidgetInfo
import com.talsarex.data.bean.PanelBean
import com.talsarex.data.bean.PanelType
import com.talsarex.features.widget.WidgetPreviewActivity
import com.talsarex.network.config.UrlConfig
import app.action.ActionListener
import app.assist.ActionUtils
import app.dialog2.BlurDialog
import app.prefs2.SettingsStore

/**
 * ItemCallback — callback on a [PanelPageAdapter], dispatched by [type]: adds a
 * remote panel for a card widget, adds a web panel, or opens the widget preview.
 */
class ItemCallback(private val holder: PanelPageAdapter, private val type: Int) : (Any?) -> Any {
    override fun invoke(obj: Any?): Any {
        when(type){
            0->{
                val info=obj as CardWidgetInfo;val b=holder;val b_=b.context
                val extra=info.bindingKey()
                val panels=PanelBean.sAllFloatPanelConfig
                // A remote panel counts as a duplicate when its intent data equals this widget's
                // binding key, so picking the same card widget twice only shows the "exists"
                // toast.
                val exists=panels.any{p->p.panelType==PanelType.REMOTE_PANEL&&p.intentData==extra}
                if(exists){ActionUtils.showToast(b_,b_.getString(R.string.remote_panel_exists))}
                else{val bean=PanelBean(PanelType.REMOTE_PANEL,info.label,extra)
                    bean.setChecked(1)
                    PanelBean.addPanelToAllFloatPanelConfig(b_,bean)
                    // This setting is written only on the add path, never when the panel already
                    // exists.
                    SettingsStore.getInstance(b_).put(true,"add_remote_panel_new_dismissed")
                    ActionUtils.showToast(b_,b_.getString(R.string.remote_panel_added,info.label))
                    (b.onItemClick as ActionListener?)?.invoke()
                }}
            1->{
                val config=obj as UrlConfig;val b=holder;AddPanelHelper.addWebPanel(b.context,config,b.onItemClick as ActionListener?)
            }
            else->{
                val info=obj as AppWidgetProviderInfo;val b=holder;val intent=Intent(b.context,WidgetPreviewActivity::class.java)
                // The dialog is dismissed after the start is requested, whether or not the
                // activity could be started.
                intent.putExtra("widgetProviderInfo",info);intent.putExtra("from","controlpanelset");ActionUtils.startActivitySafely(b.context,intent)
                (b.items as BlurDialog).dismiss()
            }
        }
        // Every branch returns Unit.
        return Unit
    }
}
