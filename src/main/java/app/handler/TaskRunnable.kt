package app.handler

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.assist.ActionUtils
import app.assist.ScreenUtils
import app.bigbang.BigBangCropView
import app.calculator.CalcParser
import calculator.CalculatorPanel
import calculator.Token
import app.camera.CameraReleaser
import app.camera.CameraTask
import app.config.Config
import app.dialog2.PopupHelper
import app.dialog3.DialogUtils
import app.dispatch.ClickDispatcher2
import app.dispatch.WrapperAdapter
import app.dispatch3.DelegatingHandler
import app.floatmenu.DelayedTask
import app.floatmenu.FloatWindowManager
import app.prefs2.SettingsStore
import app.preview.PreviewRendererHolder
import app.recreate.CompatCallbacks
import app.recreate.CompatState
import app.render.GlCloseable
import app.render.GlRendererHolder
import app.render.GlResource
import app.shape.FuncHelper
import app.shortcut.ShortcutAliases
import app.tasks.PostedTask
import app.webtool.SingleWebPanel
import app.webtool.WebToolLinksAdapter
import app.webtool.WebToolPanel
import app.widget.WidgetItemViewHolder
import app.widget.WidgetPanelLayout
import billing.OrderError
import billing.PayCallback
import com.ralderel.talsarex.R
import com.ralderel.talsarex.bigbang.BigBangApi
import com.talsarex.features.skin.ui.activity.SkinActivity
import com.talsarex.features.web.SimpleWebView
import com.talsarex.network.config.UrlConfig
import com.talsarex.service.FloatWindowService
import com.talsarex.ui.activity.GuideActivity
import com.talsarex.ui.activity.PermissionActivity
import com.talsarex.ui.activity.SettingActivity
import com.talsarex.ui.window.floats.controlpanel.FloatControlPanelWindow
import com.talsarex.ui.window.floats.toast.ToastWindow
/* Out of the build: Compose text-input internals decompiled into the tree; they stay out (kind 24 below).
import compose.textfield.ComposeViewBridge
import compose.textfield.DefaultEntryCallback as InputOperation
*/

/**
 * TaskRunnable — a Runnable that runs one of several deferred tasks on [target],
 * selected by [type].
 */
class TaskRunnable(private val target: Any?, private val type: Int) :Runnable{
    override fun run() {
        // The type picks the branch and the cast of target, so each type must be paired with the
        // matching target class or the cast throws ClassCastException; any unlisted type finishes
        // a SettingActivity.
        when(type){
            0->{
                // If a web page is waiting to be added, ask whether to add it as a panel tab.
                val b_=target as PanelPageAdapter;val i_=CallbackConsumer(b_,0)
                val a=ActionUtils.vibrator;val b=b_.context
                b?.let{val string=it.getString(R.string.add_web_confirm_to_target,it.getString(R.string.add_panel_tab_web))
                    // Pending state is consumed only in mode 1 with a non-empty URL, and only if
                    // the confirm text resolved.
                    if(ActionUtils.pendingMode==1&&
                        !TextUtils.isEmpty(ActionUtils.pendingUrl)&&!TextUtils.isEmpty(string)){
                        val config=UrlConfig();config.url=ActionUtils.pendingUrl;config.title=ActionUtils.pendingTitle
                        // Cleared before the dialog is shown; the captured config carries the
                        // values, so a second run never prompts for the same page.
                        ActionUtils.pendingUrl=null;ActionUtils.pendingTitle=null;ActionUtils.pendingMode=0
                        DialogUtils.getInstance()!!.showConfirmDialog(it,string,R.string.ensure_txt,R.string.cancel_txt,ClickDispatcher2(17,i_,config),null,null)
                    }}}
            1->{
                // Panel layout resize — constrain the panel list height within
                // the space left after the header and bottom section are measured.
                val g_=target as PanelPageHolder;val a=g_.title.height+g_.tipView.height+ScreenUtils.dpToPx(20f)
                // For example, with an 800px item, a 100px header, an 80px bottom section and 40px
                // of padding, the limit is 580px; it never drops below 120dp.
                var b=g_.itemView.height-a;val c=ScreenUtils.dpToPx(120f);if(b<c){b=c}
                val d=g_.list
                // This only shrinks the list; a list already shorter than the limit keeps its
                // height.
                if(d.height>b){val e=d.layoutParams;e.height=b;d.layoutParams=e;d.requestLayout()}
            }
            2->{
                // Destroy the SimpleWebView.
                (target as SimpleWebView).destroy()
            }
            3->{
                // Refresh the single web panel's navigation buttons.
                (target as SingleWebPanel).refreshNavButtons()
            }
            4->{
                // Reload the web tool panel with its current URL.
                val o_=target as WebToolPanel;o_.retryCount=0;val s=o_.resolveCurrentUrl();val wv=o_.webView
                // The load runs only when both the web view and the URL exist; retryCount is reset
                // either way.
                if(wv!=null&&!TextUtils.isEmpty(s)){val b=o_.tool;b?.let{it.active=true;it.loadSelectedTabUrl()};o_.pendingUrl=s;wv.scheduleLoad(s,true,true)}
            }
            5->{
                // Drag reorder completion: rebind the items between the recorded
                // start and end positions, then clear both positions.
                val f0_=target as WebToolLinksAdapter;val k1=f0_.dragFromPosition
                // -1 marks an unrecorded position; both ends are needed.
                if(k1!=-1&&f0_.dragToPosition!=-1){
                    // For example, from 2 to 7 with 5 items gives m=2 and n=4, so three items
                    // (2..4) are rebound.
                    val m=Math.max(0,k1);val n=Math.min(f0_.items.size-1,f0_.dragToPosition)
                    // Both positions are reset even when no range is notified.
                    f0_.dragFromPosition=-1;f0_.dragToPosition=-1
                    if(m<=n)f0_.notifyItemRangeChanged(m,n-m+1)
                }
            }
            6->{
                // Recreate the activity. Below API 28 a reflective relaunch is tried
                // first; any failure falls back to a plain recreate().
                val b=target as Activity
                if(!b.isFinishing){
                    val sdk=Build.VERSION.SDK_INT
                    if(sdk>=Build.VERSION_CODES.P){val f=CompatState.activityClass;b.recreate()}
                    else{val f=CompatState.activityClass
                        // On O and O_MR1 the reflective relaunch method must be present; on older
                        // releases recreate() is used inside the callback setup.
                        val c_=sdk==Build.VERSION_CODES.O||sdk==Build.VERSION_CODES.O_MR1
                        val e=CompatState.relaunchMethod
                        // A stop method, plain or compat, is required on every pre-P release.
                        if((!c_||e!=null)&&(CompatState.stopMethod!=null||CompatState.stopMethodCompat!=null)){
                            try{val g=CompatState.recordsByActivity.get(b)
                                if(g!=null){val f_=CompatState.ownersByActivity.get(b)
                                    // The callbacks are registered before the relaunch, and task
                                    // 10 is posted before task 11. The handler runs them in that
                                    // order, so the record is handed over before the callbacks are
                                    // removed.
                                    if(f_!=null){val app=b.application;val h_=CompatCallbacks(b);app.registerActivityLifecycleCallbacks(h_)
                                        val h=CompatState.handler;h.post(PostedTask(10,h_,g))
                                        try{if(c_){e!!.invoke(f_,g,null,null,0,false,null,null,false,false)}else{b.recreate()}
                                        }finally{h.post(PostedTask(11,app,h_))}
                                        // Returning skips the plain recreate() below.
                                        return}}
                            }catch(ignored:Throwable){}
                        }
                        // This runs when a record or owner is missing, a reflective handle is
                        // null, or anything above throws.
                        b.recreate()}}
            }
            7->{
                // Widget cell size constraint — keep the cell no wider than the
                // panel and resize the hosted view to match.
                val j_=target as WidgetItemViewHolder
                if(j_.hostView!=null){val a=j_.itemBox;val max=WidgetPanelLayout.computeItemWidth(j_.adapter.panel as WidgetPanelLayout)
                    // The width is only ever reduced, for example 900 against a 720 panel gives
                    // 720; a narrower cell is left as is.
                    val min=Math.min(a.layoutParams.width,max);val lp=a.layoutParams
                    // The host view is resized only when the width actually changed.
                    if(min!=lp.width){lp.width=min;a.layoutParams=lp;j_.updateHostSize(min,lp.height)}}
            }
            8->{
                // Remove the widget item from the panel.
                // Out of the build: the removal call names a member ItemTouchHelper does not have,
                // and nothing posts kind 8.
                /*
                val b=target as WidgetHostHolder;val c_=b.target as WidgetItemViewHolder
                (c_.adapter.panel as WidgetPanelLayout).touchHelper.removeItem(c_)
                */
            }
            9->{
                // Refresh the float view while the window is added at x = 0.
                val a_=target as FloatControlPanelWindow
                if(a_.isViewAdded&&a_.mWindowParams.x==0)FloatControlPanelWindow.refreshBlurViews(a_.mFloatView)
            }
            10->{
                // Dismiss the popup, if there is one.
                val b=(target as Config).popup as PopupHelper?;b?.dismissPopup()
            }
            11->{
                // Dismiss the toast window.
                val b=target as ToastWindow;b.dismiss()
            }
            12->{
                // Enable each shortcut component whose "app<n>" setting is set,
                // disable the others.
                val e_=target as ShortcutAliases
                var a=0
                // Component i reads setting "app<limit+i>"; for example, with a limit of 5 the
                // third component reads "app7".
                while(true){val f1=e_.components as Array<Class<*>>
                    if(a>=f1.size)break
                    val c=f1[a];FuncHelper.getPlainInstance()
                    val b_=FuncHelper.getShortcutLimit(3)+a;val b=e_.context as Context
                    // A missing or empty setting disables the component. DONT_KILL_APP keeps the
                    // process running across the change.
                    if(!TextUtils.isEmpty(SettingsStore.getInstance(b).getString("app$b_","")))
                        b.packageManager.setComponentEnabledSetting(ComponentName(b,c),PackageManager.COMPONENT_ENABLED_STATE_ENABLED,PackageManager.DONT_KILL_APP)
                    else
                        b.packageManager.setComponentEnabledSetting(ComponentName(b,c),PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP)
                    a++}
            }
            13->{
                // Mark the holder as released and release it.
                val d_=target as GlRendererHolder;d_.released=true;d_.release()
            }
            14->{
                (target as GlCloseable).close()
            }
            15->{
                (target as CameraTask).execute()
            }
            16->{
                (target as CameraReleaser).release()
            }
            17->{
                // Release every resource held in the cache, if there is one.
                val d=(target as Config).cache as Map<*,*>?
                if(d!=null){for(k_ in d.values){(k_ as GlResource).release()}}
            }
            18->{
                // Report a failed screenshot.
                (target as BigBangApi.ScreenshotCallback).onFailed()
            }
            19->{
                (target as BigBangCropView).updateSelectionLayout()
            }
            20->{
                // Count ticks up to 12; after that leave the foreground state once,
                // refresh the float mode when it is 3 and start counting again.
                val f_=target as DelayedTask;val g_=FloatWindowService.pendingCount
                // pendingCount is read before the increment. Runs at counts 0..11 only count, so the
                // work below happens on every 13th run.
                if(g_<12){FloatWindowService.pendingCount++}
                else{val b=f_.owner as FloatWindowService
                    // Foreground is left only at exactly 12, and only on O and later. Failures are
                    // ignored, and isStarted is cleared regardless.
                    if(b.isStarted&&g_==12){try{if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){b.stopForeground(true)}}catch(e:Exception){}
                        b.isStarted=false}
                    if(FloatWindowService.serviceState==3){FloatWindowManager.resolveFloatMode(b.applicationContext)}
                    // Reset even when nothing above ran, starting a fresh 13-run cycle.
                    FloatWindowService.pendingCount=0}
            }
            21->{
                // Same as type 13 for the preview holder.
                val e_=target as PreviewRendererHolder;e_.released=true;e_.release()
            }
            22->{
                // Release every resource held in the helper's cache, if there is one.
                val e=(target as FuncHelper).fourth as Map<*,*>?
                if(e!=null){for(k_ in e.values){(k_ as GlResource).release()}}
            }
            23->{
                // Report a failed order.
                (target as PayCallback).onError(OrderError.ORDER_FAILED)
            }
            /* Out of the build: Compose text-input-service internals that R8 merged in; nothing in the app
               creates kind 24 (only ComposeViewBridge, which stays out, does).
            24->{
                // Apply the queued input operations in one pass: restart input when a
                // start or stop was queued, and show or hide the keyboard as last requested.
                val z_=target as ComposeViewBridge;z_.pendingRunnable=null
                val m=z_.queue;var b:Boolean?=null;var c:Boolean?=null
                if(m.size>0){
                    val a=m.elements
                    for(i in 0 until m.size){val x_=a[i]as InputOperation
                        // A start sets a restart and a show; a stop sets a stop and a hide. Show
                        // and hide requests after a stop are ignored until a later start. For
                        // example, [Start, HideKeyboard] restarts input, then hides. [Stop,
                        // ShowKeyboard] hides, then restarts.
                        when(x_.ordinal){0->{b=true;c=b};1->{b=false;c=b};2,3->{if(b!=false){c=x_==InputOperation.ShowKeyboard}}}}}
                // The queue is cleared even when empty.
                m.clear()
                val a=b==true;val b_=z_.androidViewHolder
                // After a start, input is restarted before the keyboard is shown or hidden; after
                // a stop, the restart below comes last.
                if(a){(b_.inputMethodLazy as Lazy<InputMethodManager>).value.restartInput(b_.view as View)}
                c?.let{if(it)(b_.delegate as DelegatingHandler).target.let{wrapper->(wrapper as WrapperAdapter).restoreFocus()}
                    else(b_.delegate as DelegatingHandler).target.let{wrapper->(wrapper as WrapperAdapter).hideKeyboard()}}
                if(b==false){(b_.inputMethodLazy as Lazy<InputMethodManager>).value.restartInput(b_.view as View)}
            }
            */
            25->{
                // Calculator expression resize — wraps the expression into at most ten
                // lines and shrinks the text size step by step (20.8sp→13sp) until every
                // line fits the view width. The result text is then shrunk from 36.4sp
                // towards 18.2sp until it fits.
                val e_=target as CalculatorPanel
                val a=e_.expressionView;val avail=a.width-a.paddingLeft-a.paddingRight;val s=e_.expression.toString()
                // With no usable width the text is set unwrapped and the size is left unchanged.
                if(avail<=0){a.text=s}
                else if(s.isEmpty()){a.setTextSize(TypedValue.COMPLEX_UNIT_SP,20.8f);a.text=""}
                else{
                    // Sizes tried are 20.8, 19.8 … 13.8. If none fits, the loop ends at 12.8, and
                    // the last layout is shown at the 13sp floor.
                    var fontSize=20.8f
                    var r=s
                    while(fontSize>=13f){a.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);val p=a.paint
                        val src=s
                        r=if(src.isEmpty())src else if(avail<=0)src else{
                            val toks=ArrayList<Token>()
                            var i=0
                            while(i<src.length){val c=src[i]
                                var sym=-1
                                // Only the first six entries of CalcParser.symbols count as
                                // operators.
                                if(c!='√'&&c!='('&&c!=')'){val symbols=CalcParser.symbols;var k=0
                                    while(k<6){if(c==symbols[k]){sym=k;break};k++}}
                                when{
                                    // "√(" is kept as one token so a root is never split from its
                                    // bracket.
                                    c=='√'->{if(i+1<src.length&&src[i+1]=='('){toks.add(Token("√("));i+=2}
                                        else{toks.add(Token("√"));i++}}
                                    c=='('->{toks.add(Token("("));i++}
                                    c==')'->{toks.add(Token(")"));i++}
                                    // An operator that does not start an operand is fused with a
                                    // following function name.
                                    sym>=0&&!CalcParser.isOperandStart(i,src)->{val s3=c.toString();i++
                                        val f0=CalcParser.readFunction(i,src)
                                        if(f0!=null){toks.add(Token(s3+f0.first));i=f0.second}else{toks.add(Token(s3))}}
                                    else->{val f0=CalcParser.readFunction(i,src);if(f0!=null){toks.add(Token(f0.first));i=f0.second}else{toks.add(Token(c.toString()));i++}}
                                }}
                            if(toks.isEmpty())src
                            else{
                            val lines=ArrayList<String>();val line=StringBuilder()
                            for(tok in toks){val test=line.toString()+tok.text
                                // A token always goes on an empty line, even if it is wider than
                                // the view.
                                if(line.isEmpty()||p.measureText(test)<=avail){line.append(tok.text)}
                                else if(line.contains("(")||line.contains("√("))line.append(tok.text)
                                else{if(line.isNotEmpty()){lines.add(line.toString());line.clear()};line.append(tok.text)}}
                            if(line.isNotEmpty())lines.add(line.toString())
                                when{lines.size<=10->lines.joinToString("\n");else->lines.take(9).joinToString("\n")+"\n"+lines.drop(9).joinToString("")}
                        }}
                        val n=if(r.isEmpty())0 else r.count{it=='\n'}+1;val m2=n<=10
                        // An overlong line, such as a merged tenth line, forces the next smaller
                        // size.
                        val fits=a.paint.let{p2->if(avail<=0)true else r.split('\n').all{l->p2.measureText(l)<=avail}}
                        if(m2&&fits)break;fontSize-=1f
                    }
                    a.setTextSize(TypedValue.COMPLEX_UNIT_SP,if(fontSize<13f)13f else fontSize);a.text=r}
                // ── Result section ──
                val hb=e_.resultView;val ha=hb.width-hb.paddingLeft-hb.paddingRight
                // A result view with no width keeps its current size.
                if(ha>0){val rt=hb.text?.toString()?:"";val pa=hb.paint
                    if(rt.isEmpty()){hb.setTextSize(TypedValue.COMPLEX_UNIT_SP,36.4f)}
                    else{hb.setTextSize(TypedValue.COMPLEX_UNIT_SP,36.4f);var sz=36.4f
                        // The size steps down 1sp from 36.4, and the smallest size reached is
                        // 17.4sp.
                        while(sz>18.2f&&pa.measureText(rt)>ha){sz-=1f;hb.setTextSize(TypedValue.COMPLEX_UNIT_SP,sz)}}}
            }
            26->{
                // Reset the indicator to the first page.
                val p=target as SkinActivity;p.updateIndicator(0f,0)
            }
            27->{
                // Reset the guide's point indicators and page to the first page.
                val m=target as GuideActivity;m.updatePointIndicators(0)
                m.handlePageTap(0)
            }
            28->{
                (target as PermissionActivity).finish()
            }
            else->{
                (target as SettingActivity).finish()
            }
        }
    }
}
