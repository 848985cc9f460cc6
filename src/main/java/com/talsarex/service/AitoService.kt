/*
 * Runs as an accessibility service that tracks which app and screen are in front and, while the
 * aitoswitch setting is on, narrows the saved trigger list to that page. Window events in
 * onAccessibilityEvent update topPackage and topClass. refreshAitoTriggers then sorts the matching
 * triggers into the eye and hand lists on FloatWindowHolder, briefly shows a popup beside the
 * control bar and updates the bar's notices. FuncHelper's third, fourth and fifth slots carry the
 * filtered list, the control bar window and the current Config between refreshes.
 * onServiceConnected creates the shared FloatBarListener and its receiver, and onDestroy tears
 * both down and releases the camera detectors.
 */
package com.talsarex.service

import app.assist.ActionUtils
import aitopopup.Config
import android.accessibilityservice.AccessibilityService
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Handler
import android.util.Log
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.dispatch3.ObjectWrapper
import com.ralderel.talsarex.R
import com.talsarex.features.aito.ui.AitoBean
import com.talsarex.ui.window.floats.controlpanel.FloatControlBarWindow
import app.callback.FloatBarListener
import app.event.EventBus
import app.event.EventType
import app.ignore.ExcludedPackages
import app.floatwindow.FloatWindowHolder
import app.floatmenu.FloatWindowManager
import app.shape.FuncHelper
import camera2.LocaleUtils
import app.dialog2.PopupHelper
import app.prefs2.SettingsStore
import app.aito.TriggerMode

/**
 * The lifecycle it exposes is moved to STARTED in onServiceConnected and to DESTROYED in
 * onDestroy.
 */
class AitoService : AccessibilityService(), LifecycleOwner {
    val lifecycleRegistry = LifecycleRegistry(this)
    /**
     * Event time of the last accepted package switch. A value of 0 means no switch has been
     * accepted yet, which turns off the 800 ms system-app filter. Class-only changes leave it
     * untouched.
     */
    var lastEventTime: Long = 0L
    /**
     * Stays empty until the first accepted window event, and refreshAitoTriggers does nothing
     * while it is empty.
     */
    var topPackage = ""
    var topClass = ""

    companion object {
        /**
         * Set in onCreate and onStartCommand and cleared at the end of onDestroy, so it is null
         * while no service is alive.
         */
        @JvmField
        var instance: AitoService? = null
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * Rebuilds the per-page trigger state for topPackage and topClass. onAccessibilityEvent calls
     * it whenever either value changes.
     */
    fun refreshAitoTriggers() {
        if (topPackage.isNotEmpty()) {
            val funcHelper = FuncHelper.getSharpInstance()
            // Any running auto-scroll is stopped on every refresh with a known top package, even
            // when the aito switch is off.
            ActionUtils.stopAutoScroll(this@AitoService)
            if (SettingsStore.getInstance(this).getBoolean("aitoswitch", false)) {
                val storedSet = SettingsStore.getInstance(this@AitoService).getJsonSet("aito_trigger_list", AitoBean::class.java)
                val iterator = storedSet.iterator()
                while (iterator.hasNext()) {
                    val aitoBean = iterator.next() as AitoBean
                    try {
                        // Beans that do not match the current package and class are removed. A
                        // bean whose equal check throws is logged and kept.
                        if (!aitoBean.equal(topPackage, topClass)) {
                            iterator.remove()
                        }
                    } catch (e: NullPointerException) {
                        Log.i("getPageTopAitos", "getPageTopAitos is null")
                    } catch (e: Exception) {
                        Log.i("getPageTopAitos", "Error during getPageTopAitos")
                    }
                }
                // The filtered set goes into funcHelper.third, which the rest of this method reads
                // as the page's trigger list.
                funcHelper.third = storedSet
                // Both lists are emptied before the rebuild so that triggers from the previous
                // page do not carry over. The list objects themselves are reused.
                FloatWindowHolder.getInstance().eyeTriggers?.clear()
                FloatWindowHolder.getInstance().handTriggers?.clear()

                // Becomes true only when at least one trigger matches the page. It is stored in
                // hasTriggers and decides whether detection is stopped.
                var hasValidTrigger = false
                funcHelper.fourth = FloatWindowManager.getWindow(FloatControlBarWindow::class.java) as FloatControlBarWindow?
                if (funcHelper.third != null && (funcHelper.third as ArrayList<AitoBean>).isNotEmpty()) {
                    for (aitoBean in (funcHelper.third as ArrayList<AitoBean>)) {
                        val triggerMode = aitoBean.getmTriggerMode()
                        if (triggerMode != null) {
                            // The eye closures and SMILE go to eyeTriggers, and the eleven hand
                            // gestures go to handTriggers. Any other mode lands in neither list,
                            // and each mode is added once no matter how many beans use it.
                            if (triggerMode == TriggerMode.CLOSE_LEFT_EYE || triggerMode == TriggerMode.CLOSE_RIGHT_EYE || triggerMode == TriggerMode.CLOSE_BOTH_EYES || triggerMode == TriggerMode.SMILE) {
                                if (FloatWindowHolder.getInstance().eyeTriggers == null) {
                                    FloatWindowHolder.getInstance().eyeTriggers = ArrayList<TriggerMode>()
                                }
                                if (!FloatWindowHolder.getInstance().eyeTriggers!!.contains(triggerMode)) {
                                    FloatWindowHolder.getInstance().eyeTriggers!!.add(triggerMode)
                                }
                            } else if (triggerMode == TriggerMode.CLAP_HANDS || triggerMode == TriggerMode.LEFT_HAND_UP_SWING || triggerMode == TriggerMode.LEFT_HAND_TOUCH_LEFT_EAR || triggerMode == TriggerMode.LEFT_HAND_TOUCH_RIGHT_EAR || triggerMode == TriggerMode.LEFT_HAND_TOUCH_NOSE || triggerMode == TriggerMode.LEFT_HAND_TOUCH_MOUTH || triggerMode == TriggerMode.RIGHT_HAND_UP_SWING || triggerMode == TriggerMode.RIGHT_HAND_TOUCH_LEFT_EAR || triggerMode == TriggerMode.RIGHT_HAND_TOUCH_RIGHT_EAR || triggerMode == TriggerMode.RIGHT_HAND_TOUCH_NOSE || triggerMode == TriggerMode.RIGHT_HAND_TOUCH_MOUTH) {
                                if (FloatWindowHolder.getInstance().handTriggers == null) {
                                    FloatWindowHolder.getInstance().handTriggers = ArrayList<TriggerMode>()
                                }
                                if (!FloatWindowHolder.getInstance().handTriggers!!.contains(triggerMode)) {
                                    FloatWindowHolder.getInstance().handTriggers!!.add(triggerMode)
                                }
                            }
                        }
                    }
                    // A fresh Config is built from the matching triggers and kept in
                    // funcHelper.fifth, so a later refresh with no matches can dismiss its popup.
                    val config = Config(this, funcHelper.third as ArrayList<AitoBean>)
                    funcHelper.fifth = config
                    (funcHelper.fourth as FloatControlBarWindow?)?.let { controlBar ->
                        controlBar.mFloatView?.let { barView ->
                            if (barView.isAttachedToWindow) {
                                // The popup is built only when the config has none yet, and only
                                // while the control bar view is attached to a window.
                                if (config.popupHelper == null) {
                                    val popupBuilder = ObjectWrapper(config.service, 27)
                                    (popupBuilder.value as PopupHelper).anchorView = config.anchorLayout
                                    config.popupHelper = popupBuilder.buildPopup()
                                }
                                try {
                                    val popupHelper = config.popupHelper as PopupHelper
                                    // The offsets come from the bar itself: x is the bar width and
                                    // y is top minus height. A bar 120 wide and 80 high at top 400
                                    // gives offsets of 120 and 320.
                                    popupHelper.popupWindow?.showAsDropDown(barView, barView.width, barView.top - barView.height)
                                } catch (e: WindowManager.BadTokenException) {
                                    // If the popup cannot be shown, return@let leaves the bar-view
                                    // block early, so no dismiss is scheduled. The
                                    // TopAitoPackageChange event below is still published.
                                    return@let
                                } catch (e: IllegalStateException) {
                                    return@let
                                }
                                // Hide the trigger popup again after five seconds
                                Handler().postDelayed({ config.popupHelper?.dismissPopup() }, 5000L)
                            }
                        }
                    }
                    // Published only when matching triggers exist, and it carries the new top
                    // package.
                    EventBus.getInstance().publish(EventType.TopAitoPackageChange, topPackage)
                    hasValidTrigger = true
                } else {
                    // With no matches, the popup from the previous page's Config is dismissed and
                    // the slot is cleared.
                    val config = funcHelper.fifth as Config?
                    if (config != null) {
                        config.popupHelper?.dismissPopup()
                        funcHelper.fifth = null
                    }
                }
                (funcHelper.fourth as FloatControlBarWindow?)?.updateAitoNotifys(funcHelper.third as ArrayList<AitoBean>?)
                FloatWindowHolder.getInstance().hasTriggers = hasValidTrigger
                // Detection is stopped only when no trigger matches and the listener is active.
                // Nothing here starts detection.
                FloatWindowHolder.getInstance().listener?.let { listener ->
                    if (!hasValidTrigger && listener.isActive) {
                        listener.stopDetection()
                    }
                }
            }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleUtils.wrapLocale(newBase))
    }

    /**
     * Only type 1 (TYPE_VIEW_CLICKED) and type 32 (TYPE_WINDOW_STATE_CHANGED) are handled. Every
     * other type returns at once.
     */
    override fun onAccessibilityEvent(event: AccessibilityEvent) {
        Log.i("AitoService", " onAccessibilityEvent:  $event")
        when (event.eventType) {
            1 -> {
                Log.i("AitoService", "User interaction detected: ${event.eventType}")
                // A click counts as user interaction and stops any auto-scroll.
                ActionUtils.stopAutoScroll(this)
            }

            // A window change counts only while the aito switch is on or an auto run is active,
            // and only for a non-null package outside ExcludedPackages.
            32 -> if ((SettingsStore.getInstance(this).getBoolean("aitoswitch", false) || ActionUtils.autoRunning) &&
                !ExcludedPackages.EXCLUDED_PACKAGES.contains(event.packageName) && event.packageName != null
            ) {
                // Windows whose package or class name contains inputmethod are ignored, so an
                // on-screen keyboard does not replace the top page.
                val contains =
                    event.packageName != null && event.packageName.toString().contains("inputmethod") || event.className != null && event.className.toString().contains("inputmethod")
                if (!contains) {
                    Log.i("AitoService", " handleAppChange:  $event")
                    val temPackage = if (event.packageName == null) "" else event.packageName.toString()
                    // True when the foreground package differs from topPackage. Only then is the
                    // system-app check run.
                    val pageTopAitoChanged = !(topPackage == temPackage)
                    if (pageTopAitoChanged) {
                        var isSystemApp = false
                        try {
                            // A package that cannot be found keeps isSystemApp false and is
                            // treated as a normal app.
                            val packageInfo = getPackageManager().getApplicationInfo(temPackage, 0)
                            isSystemApp = packageInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0
                        } catch (e: PackageManager.NameNotFoundException) {
                        }
                        Log.i("FuncUtils", "$temPackage 系统应用 $isSystemApp")

                        // A system app showing up right after the last switch is ignored
                        if (isSystemApp && lastEventTime != 0L) {
                            // A system app seen within 800 ms of the last accepted switch is
                            // dropped without changing any state. With lastEventTime at 10000, an
                            // event at 10500 is ignored and one at 10900 is accepted.
                            if (event.eventTime - lastEventTime <= 800) {
                                Log.i("AitoService", "handleAppChange 手机多任务回到应用后触发的PackageName: ${temPackage}不生效" + event.eventTime + "   " + lastEventTime + " ")
                                return
                            }
                        }
                    }
                    val temClass = if (event.className == null) "" else event.className.toString()
                    val classChanged = !(topClass == temClass)
                    // A package change or a class change in the same package updates the top page
                    // and refreshes triggers.
                    if (pageTopAitoChanged) {
                        // Package and class are replaced together, and only a package change moves
                        // lastEventTime forward.
                        topPackage = temPackage
                        topClass = temClass
                        Log.i("AitoService", "Top package changed app 切换 " + temPackage + " eventTime =" + event.eventTime + " -lastEventTime= " + lastEventTime + " ")
                        lastEventTime = event.eventTime
                        refreshAitoTriggers()
                    } else if (classChanged) {
                        Log.i("AitoService", "Top class changed")
                        // A class change within the same package keeps lastEventTime as it is.
                        topClass = temClass
                        refreshAitoTriggers()
                    }
                }
            }
            else -> return
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The service publishes itself for code that reaches it through the static instance.
        instance = this
    }

    override fun onDestroy() {
        super.onDestroy()
        ActionUtils.showToast(this, this.getString(R.string.closed) + this.getString(R.string.permission_func_service))
        // Moves to DESTROYED only when the registry has left INITIALIZED and is not already
        // destroyed.
        if (lifecycleRegistry.currentState != Lifecycle.State.INITIALIZED && lifecycleRegistry.currentState != Lifecycle.State.DESTROYED) {
            lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        }
        ActionUtils.vibrate(this)
        // Tells subscribers the service is gone, the counterpart of the true sent from
        // onServiceConnected.
        EventBus.getInstance().publish(EventType.AccessibilityService, false)
        // The shared listener stops detection, its executor is shut down and its camera references
        // are dropped.
        FloatWindowHolder.getInstance().listener?.let { listener ->
            if (listener.isActive) {
                listener.stopDetection()
            }
            listener.executor.value.shutdownNow()
            listener.cameraProvider = null
            listener.imageAnalysis = null
            listener.camera = null
            val detectors = listener.detectors.value
            // The detectors are lazy. Checking isInitialized first releases only the ones actually
            // created, instead of building one just to close it.
            if (detectors.eyeDetector.isInitialized()) {
                detectors.eyeDetector.value.shutdown()
            }
            if (detectors.handRegistry.isInitialized()) {
                for (detectorLazy in detectors.handRegistry.value.detectors.values) {
                    if (detectorLazy.isInitialized()) {
                        detectorLazy.value.release()
                    }
                }
            }
        }

        try {
            // Unregistered from the application context it was registered on. Any exception, such
            // as for a receiver that was never registered, is ignored.
            getApplicationContext().unregisterReceiver(FloatWindowHolder.getInstance().receiver)
        } catch (e: Exception) {
        }
        instance = null
    }

    override fun onInterrupt() {
        Log.i("AitoService", "onInterrupt")
        // An interruption only stops detection. The listener and receiver stay in place for later
        // events.
        FloatWindowHolder.getInstance().listener?.stopDetection()
    }

    override fun onServiceConnected() {
        super.onServiceConnected()
        // Marks the lifecycle as STARTED before the listener is created from this owner.
        lifecycleRegistry.currentState = Lifecycle.State.STARTED

        // Each connection places a new listener on the shared holder, replacing any earlier one.
        FloatWindowHolder.getInstance().listener = FloatBarListener(this, this)
        FloatWindowHolder.getInstance().receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.getAction()) {
                    "com.example.talsarex.aito.camera", Intent.ACTION_SCREEN_OFF -> FloatWindowHolder.getInstance().listener?.let {
                        if (it.isActive) {
                            it.stopDetection()
                        }
                    }
                }
            }
        }

        val builder = IntentFilter()
        builder.addAction("com.example.talsarex.aito.camera")
        builder.addAction(Intent.ACTION_SCREEN_OFF)
        try {
            // Registered as not exported, so other apps cannot send the custom camera action,
            // while screen-off still comes from the system. A registration failure is ignored.
            ContextCompat.registerReceiver(getApplicationContext(), FloatWindowHolder.getInstance().receiver, builder, ContextCompat.RECEIVER_NOT_EXPORTED)
        } catch (e: Exception) {
        }
        EventBus.getInstance().publish(EventType.AccessibilityService, true)
        try {
            // A failing toast is only logged, and the vibration still follows.
            ActionUtils.showToast(this, this.getApplicationContext().getString(R.string.opened) + this.getApplicationContext().getString(R.string.permission_func_service))
        } catch (e: Exception) {
            Log.i("AitoService", "onServiceConnected toast: " + e.message)
        }
        ActionUtils.vibrate(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // instance is assigned here as well as in onCreate, so every start command sets it to this
        // service again.
        instance = this
        return super.onStartCommand(intent, flags, startId)
    }
}
