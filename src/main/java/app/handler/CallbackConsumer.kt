package app.handler

import app.action.ActionListener
import app.blur.BlurViewAttacher
import com.talsarex.network.config.UrlConfig
import java.util.function.Consumer

/**
 * CallbackConsumer — a [Consumer] dispatched by [type]: type 0 adds a web panel
 * from a [UrlConfig], any other type applies a boolean flag to a [BlurViewAttacher].
 */
class CallbackConsumer(private val target: Any?, private val type: Int) : Consumer<Any?> {
    override fun accept(obj: Any?) {
        when(type){
            0->{
                // This is the type-0 path, used by the web-page confirm dialog to add the page as
                // a panel.
                val config=obj as UrlConfig;val b=target as PanelPageAdapter;AddPanelHelper.addWebPanel(b.context,config,b.onItemClick as ActionListener?)
            }
            else->{
                val a=obj as Boolean?;val b_=target as BlurViewAttacher
                // Null counts as false; applyBlur runs only when the flag changes.
                val c=a?:false
                if(b_.blurEnabled!=c){b_.blurEnabled=c;b_.applyBlur(c,null)}
            }
        }
    }
}
