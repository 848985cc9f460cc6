package app.callback

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.assist.ActionUtils
import app.assist.PaddingSnapshot
import app.core.ResultListener
import app.dialog3.DialogUtils
import wallpaper.BlurCallback
import wallpaper.BlurResult
import app.dispatch.ItemCallback
import app.privacy.MainFlowStep
import app.randomswitch.OnRandomSwitchListener
import app.prefs2.SharpFuncs
import app.privacy.StartupBusiness
import app.privacy.StartupClickListener
import net.cachapa.expandablelayout.ExpandableLayout
import app.dispatch.SuccessCallback
import app.core.LoadCallbackB
import app.prefs.TimeUtils
import app.remote.backend.RemoteBackend
import app.skin.SkinItem
import app.skin.ListSkinFragment
import app.prefs.ImageCacheManager
import app.ui2.WidgetGroupHolder
import app.prefs2.SettingsStore
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.ralderel.talsarex.R
import com.talsarex.features.config.activity.UserSpaceActivity
import com.talsarex.network.VersionManager
import com.talsarex.ui.activity.SharingTalsaRex
import okhttp3.Call
import okhttp3.EventListener

/**
 * Shared callback whose behaviour is selected by [kind]; [target] is the object the callback acts on.
 */
class TaskDispatcher(val target: Any, val kind: Int) :
    OnSuccessListener<Any?>, ResultListener, OnApplyWindowInsetsListener, OnFailureListener,
    EventListener.Factory, OnRandomSwitchListener,
    ExpandableLayout.OnExpansionUpdateListener, BlurCallback, LoadCallbackB, ItemCallback {

        /**
         * A null result is passed on as a null drawable.
         */
        override fun onResult(o: Any?) {
            val result = o as BlurResult?
            (target as BlurCallback).onBlurred(result?.drawable)
        }

        override fun onT9ModeChanged(i: Int) {
            val backend = target as RemoteBackend
            // Only mode 2 stores true. Any other value stores false. The text refreshes after
            // saving.
            SettingsStore.getInstance(backend.context as Context).put(i == 2, "search_default_t9_mode")
            backend.startLoading()
        }

        /**
         * Kind 15 shows at most one prompt per call, in order: share screen, rating dialog,
         * account screen. It returns true when one is shown. Other kinds run the step and return
         * false.
         */
        fun showPromptIfNeeded(): Boolean {
            return when (kind) {
                15 -> {
                    val business = target as StartupBusiness
                    val day = SharpFuncs.ONE_DAY_MILLIS
                    val threeDays = 3L * day
                    val context = business.context
                    // Non-Activity contexts wait longer: share needs 7 days instead of 3, account
                    // 9 instead of 5. Rating always needs 3 × ONE_DAY_MILLIS.
                    val diDays = if (context !is Activity) 7L * day else threeDays
                    if (TimeUtils.isIntervalElapsed(context, "lastShowShareTime", diDays)) {
                        ActionUtils.startActivitySafely(context, Intent(context, SharingTalsaRex::class.java))
                    } else if (TimeUtils.isIntervalElapsed(context, "lastShowAppraiseTime", threeDays)) {
                        DialogUtils.getInstance()!!.showConfirmDialog(context, context.getString(R.string.good_evaluation_notify), R.string.evaluation, R.string.cancel_txt, StartupClickListener(business, 0), null, null)
                    } else {
                        val daysLeft = if (context !is Activity) 9L * day else 5L * day
                        // The account screen is skipped while canUserVersionFunc() is true or
                        // before its interval has passed.
                        if (VersionManager.getInstance().canUserVersionFunc() || !TimeUtils.isIntervalElapsed(context, "lastShowAccountTime", daysLeft)) {
                            return false
                        }
                        ActionUtils.startActivitySafely(context, Intent(context, UserSpaceActivity::class.java))
                    }
                    true
                }
                else -> {
                    (target as MainFlowStep).run()
                    false
                }
            }
        }

        override fun create(call: Call): EventListener = target as EventListener

        /**
         * Only states 1 and 2 change the icon. Other states leave it as it is.
         */
        override fun onExpansionUpdate(expansionFraction: Float, i: Int) {
            when (kind) {
                1 -> {
                    val icon = (target as WidgetGroupHolder).arrowView
                    if (i == 2) {
                        icon.setImageResource(R.mipmap.on)
                    } else if (i == 1) {
                        icon.setImageResource(R.mipmap.off)
                    }
                }
                else -> {
                    // No other holder type is passed as an expansion listener; it shares kind 1's icon.
                    val icon = (target as WidgetGroupHolder).arrowView
                    if (i == 1) icon.setImageResource(R.mipmap.off)
                    else if (i == 2) icon.setImageResource(R.mipmap.on)
                }
            }
        }

        override fun onItemClick(i: Int, view: View?) {
            val owner = target as ListSkinFragment
            // Without the version feature, a tap shows the upgrade tip and selects nothing. The
            // list refreshes only when select succeeds.
            if (!VersionManager.getInstance().canUserVersionFunc()) {
                ActionUtils.showUnlockDialog(owner.activity)
            } else if (ImageCacheManager.getInstance().select((owner.skinItems[i] as SkinItem).path)) {
                owner.adapter.notifyDataSetChanged()
            }
        }

        /**
         * A null drawable falls back to bg_default. ImageViews get it as their image, other views
         * as their background.
         */
        override fun onBlurred(drawable: BitmapDrawable?) {
            val view = target as View
            if (drawable != null) {
                if (view is ImageView) {
                    view.setImageDrawable(drawable)
                } else {
                    view.background = drawable
                }
            } else if (view is ImageView) {
                view.setImageResource(R.color.bg_default)
            } else {
                view.setBackgroundResource(R.color.bg_default)
            }
        }

        // Out of the build: CameraX ImageReaderProxy callbacks merged here by R8 (kinds 17, 13 and
        // the default); CameraX is not a dependency.
        /*
        override fun g(reader: j1_2) {
            when (kind) {
                17 -> {
                    val writer = target as t0.a_2
                    // All checks and queueing run under writer.a, so writer.d, writer.g and
                    // writer.h are read together with the queue call.
                    synchronized(writer.a) {
                        // Once writer.d is set, incoming images are never queued.
                        if (!writer.d) {
                            reader.r()?.m()?.also { image ->
                                if (writer.g && writer.h != -1L) {
                                    image.setTimestamp(writer.h)
                                }
                                writer.b.queueInputImage(image)
                            }
                        }
                    }
                    Unit
                }
                13 -> {
                    val zslControl = target as o1
                    // An IllegalStateException while acquiring is logged, and this frame is
                    // skipped instead of the exception propagating.
                    try {
                        reader.c()?.also { image ->
                            zslControl.c.m(image)
                        }
                    } catch (illegalStateException: IllegalStateException) {
                        com.bumptech.glide.IntentAndLogHelpers.logError("ZslControlImpl", "Failed to acquire latest image IllegalStateException = ${illegalStateException.message}")
                    }
                    Unit
                }
                else -> {
                    val imageReader = target as c1_2
                    synchronized(imageReader.a) {
                        // The counter changes under imageReader.a; h(reader) runs outside the
                        // lock.
                        imageReader.c++
                    }
                    imageReader.h(reader)
                }
            }
        }

        */

        // Out of the build: core's InputConnectionCompat content callback and a CameraX analyzer,
        // merged here by R8; nothing in the app calls them.
        /*
        /**
         * Passes IME content to target as a clip with source 2. Returns true only when z0_2.k
         * returns null.
         */
        fun onCommitContent(contentInfo: pb.r_2, i: Int, bundle: Bundle?): Boolean {
            val sdkInt = Build.VERSION.SDK_INT
            // Below API 25, or when bit 1 of i is clear, the bundle is used as is. Otherwise
            // permission is requested first, and a failure rejects the content with false.
            val extras = if (sdkInt < 25 || (i and 1) == 0) {
                bundle
            } else {
                try {
                    (contentInfo.a as z4.f_2).c()
                } catch (exception: Exception) {
                    Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", exception)
                    return false
                }
                val parcelable = (contentInfo.a as z4.f_2).f() as Parcelable
                (if (bundle == null) Bundle() else Bundle(bundle)).also {
                    it.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
                }
            }

            val impl = contentInfo.a as z4.f_2
            val clip = ClipData(impl.description, ClipData.Item(impl.a()))
            // From API 31 z6.c_2 builds the payload. Earlier levels set the fields of e_2
            // directly. Both get the same clip and source.
            val builder: androidx.core.view.d_2 = if (sdkInt >= 31) {
                z6.c_2(clip, 2)
            } else {
                androidx.core.view.e_2(0).also { it.b = clip; it.c = 2 }
            }
            builder.d(impl.d())
            builder.setExtras(extras)
            return androidx.core.view.z0_2.k(target as AppCompatEditText, builder.build()) == null
        }

        override fun i(imageProxy: y.j1_2) = (target as y.d0_2).i(imageProxy)

        */

        override fun onFailure(e: Exception) {
            val imageProxy = target as AutoCloseable
            // The image is closed even on failure, so the frame is released.
            println("Face detect failure\n${e.stackTraceToString()}")
            imageProxy.close()
        }

        // Out of the build: CameraX and concurrent-futures internals (attachCompleter of camera
        // availability, session config, surface output and CameraX shutdown), merged here by R8.
        /*
        /**
         * Each kind stores or forwards the completer and returns a label string.
         */
        override fun P(completer: z3.h): Any {
            return when (kind) {
                12 -> {
                    val availability = target as i9.c_2
                    (availability.g as Executor).execute(CameraTaskRunnable(15, availability, completer))
                    "FetchData for CameraAvailability"
                }
                3 -> {
                    val future = target as m0.j_2
                    future.p = completer
                    "SettableFuture hashCode: ${future.hashCode()}"
                }
                21 -> {
                    val listener = target as r.i_2
                    listener.c = completer
                    "RequestCompleteListener[$listener]"
                }
                10 -> {
                    val camera = target as k_2
                    camera.c.execute(CameraTaskRunnable(10, camera, completer))
                    "updateSessionConfigAsync"
                }
                4 -> {
                    val surfaceOutput = target as l_2
                    surfaceOutput.l = completer
                    "SurfaceOutputImpl close future complete"
                }
                else -> {
                    val cameraX = target as t_2
                    cameraX.n.e()
                    val repository = cameraX.a
                    val lock = repository.a
                    // Releases every registered camera under the repository lock and reuses a pending release future.
                    val future: ListenableFuture<*> = synchronized(lock) {
                        // With nothing registered, any pending release future is returned,
                        // otherwise h0.k_2.c.
                        if (repository.b.isEmpty()) {
                            repository.d ?: h0.k_2.c
                        } else {
                            var releaseFuture = repository.d
                            if (releaseFuture == null) {
                                releaseFuture = l4.g_2.m(FutureResolver(repository, 7))
                                repository.d = releaseFuture
                            }
                            // Cameras are copied into repository.c before release and b is cleared
                            // afterwards, so a later call finds b empty and gets the same pending
                            // future.
                            repository.c.addAll(repository.b.values)
                            repository.b.values.forEach { camera ->
                                camera.release().addListener(TaskRunnable(14, repository, camera), android.support.v4.media.session.MiscHelpers.directExecutor())
                            }
                            repository.b.clear()
                            releaseFuture
                        }
                    }
                    // The completer is handed on only after the release future finishes, on
                    // cameraX.d.
                    future.addListener(CameraTaskRunnable(22, cameraX, completer), cameraX.d)
                    "CameraX shutdownInternal"
                }
            }
        }

        */

        override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            // Padding is the saved PaddingSnapshot plus the insets, not the view's current
            // padding, so repeated inset dispatches never add up. The insets are returned
            // unchanged.
            val systemInsets = insets.getInsets(143)
            val padding = target as PaddingSnapshot
            val left = systemInsets.left
            view.setPadding(padding.left + left, padding.top + systemInsets.top, padding.right + systemInsets.right, padding.bottom + systemInsets.bottom)
            return insets
        }

        @Suppress("UNCHECKED_CAST")
        override fun onSuccess(result: Any?) {
            when (kind) {
                0 -> (target as (Any?) -> Any?).invoke(result)
                else -> (target as SuccessCallback).invoke(result)
            }
        }
    }
