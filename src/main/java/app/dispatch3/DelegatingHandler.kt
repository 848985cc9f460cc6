package app.dispatch3

import android.content.ClipData
import android.content.ContentResolver
import android.content.Intent
import android.content.res.Resources
import android.hardware.camera2.CaptureRequest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.ContentInfo
import android.view.View
import android.view.WindowInsetsController
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.widget.TextView

/* Out of the build: imports of library internals that R8 merged in (see the members put out below).
import androidx.appcompat.view.menu.n_2
import androidx.appcompat.view.menu.z_2
import androidx.appcompat.widget.SlotHolder
import androidx.core.view.g_2
*/
import androidx.viewpager2.widget.ViewPager2
import androidx.work.impl.WorkDatabase_Impl

/* Out of the build: imports of library internals that R8 merged in (see the members put out below).
import blur.BlurFrame
import blur.GlobalBlurTask

import com.bumptech.glide.load.data.e_2
import com.bumptech.glide.manager.m_2
*/
import com.google.mlkit.vision.common.InputImage
import com.ralderel.talsarex.R
import com.talsarex.data.bean.ProviderInfo2
import com.talsarex.features.selectfunc.SelectApp
import com.talsarex.network.VersionManager
import com.talsarex.network.config.UrlConfig
/* Out of the build: imports of library internals that R8 merged in (see the members put out below).
import com.talsarex.service.df.AitoServiceOld
*/
import com.talsarex.ui.activity.AddWebLayoutActivity
import com.talsarex.ui.activity.IntentShortcutPickerActivity
import com.talsarex.ui.view.blur.BlurLinearLayout

/* Out of the build: imports of library internals that R8 merged in (see the members put out below).
import app.camera.InnerMessage
import app.camera.MutableOptions
import app.camera.OptionPriority

import camera2.CaptureOptions

import capture.ConfigBuilder
import capture.ImageAnalyzer
import capture.ImageFrame

import checks.CoreUtils

import component.AssembledComponent
import component.ComponentPart

import db.CursorUtils
*/

import app.dispatch.DialpadAnimator
/* Out of the build: imports of library internals that R8 merged in (see the members put out below).
import floating.LegacyInsetsController

import flow.FlowSink
import flow.FlowSource

import flowimpl.SafeFlowSink

import futures.FutureResolver
import futures.ListFuture

import store.Store

import app.floatmenu.UriFetcherFactory
*/

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import java.util.WeakHashMap
import java.util.concurrent.TimeoutException

/* Out of the build: imports of library internals that R8 merged in (see the members put out below).
import kotlin.coroutines.coroutineContext

import app.model.DelegateUriLoader
import app.model.EmptyModelLoader
import app.model.EnterExitState
import app.model.LruModelCache
import app.model.ModelLoader
import app.model.ModelLoaderFactory
import app.model.ModelLoaderRegistry
import app.model.ResourceUriLoader
*/

import app.assist.ActionUtils
import app.assist.FileSaveUtils

/* Out of the build: imports of library internals that R8 merged in (see the members put out below).
import listener.CaptureAnimListener

import loader.HttpUrlLoader

import options.ComponentOptions
*/

import app.capture.DorriVexListener

/* Out of the build: imports of library internals that R8 merged in (see the members put out below).
import provider.LazyProvider

import room.RoomQuery

import sql.QueryUtils

import textview.TextViewWrapper

import v4.ViewCommand
import v4.ViewCommandArguments
*/

/* Out of the build: a copy of androidx ArrayMap that stays out (see queryWorkProgress below).
import app.collections.ArrayMap
import app.collections.KeySet
*/

/* Out of the build: imports of library internals that R8 merged in (see the members put out below).
import tasks.TaskHolder
import tasks.EffectListener
*/

import app.clicks.AnimationEndListener
import app.clicks.ActionClickListener
import app.clicks.FuncMenuManager

import app.dispatch2.DispatchLambda

import app.callback.TaskDispatcher

import app.home.LazyFragment

import app.prefs2.SettingsStore

import app.remote.backend.RemoteBackend

import strings.StringUtils

/* Out of the build: imports of library internals that R8 merged in (see the members put out below).
import app.factory.Decoder

import work.WorkData
*/

import floatmenu.CountdownListener

/**
 * Handler whose behaviour depends on [kind]; [target] holds the object it works on.
 */
// R8 had also merged library supertypes in here (CaptureAnimListener, z_2, androidx.core.view.d_2,
// ViewCommand, GlobalBlurTask, FlowSource, m_2, FutureResolver, UriFetcherFactory, EffectListener,
// Decoder, ModelLoaderFactory, EnterExitState, ImageAnalyzer, Store, ConfigBuilder); the app uses
// none of them through this class, so only its own interfaces stay.
class DelegatingHandler(@JvmField val target: Any, @JvmField val kind: Int) : DorriVexListener, CountdownListener {

    /* Out of the build: library internals that R8 merged in; nothing in the app creates a handler
       from a bare kind (kinds 21-29 are Glide, Guava and CameraX internals).
    constructor(kind: Int) : this(createTarget(kind), kind)
    */

    /* Out of the build: AppCompat, concurrent-futures, kotlinx Flow, CameraX/ML Kit, ContentInfoCompat
       and Glide internals that R8 merged in; nothing in the app calls these members.
    override fun N(menu: n_2): Boolean {
        val activity = target as androidx.appcompat.app.d0_2
        var cb = activity.l.callback
        if (cb != null) {
            cb.onMenuOpened(108, menu)
        }
        return true
    }

    override fun setFutureResult(completer: TaskHolder): Any {
        val holder = target as ListFuture
        // A completer can be attached only once. A second call fails this check.
        CoreUtils.checkState(holder.resultCompleter == null, "The result can only set once!")
        holder.resultCompleter = completer
        return "ListFuture[" + this + "]"
    }

    override suspend fun collect(collector: FlowSink) {
        val safeSink = SafeFlowSink(collector, coroutineContext)
        try {
            (target as suspend FlowSink.() -> Unit).invoke(safeSink)
        } finally {
            safeSink.releaseIntercepted()
        }
    }

    override fun processImage(frame: ImageFrame) {
        val image = frame.proxy.mediaImage()
        // Frames without a media image are skipped, and no listener is attached for them.
        if (image != null) {
            val image2 = InputImage.fromMediaImage(image, frame.info.rotationDegrees())
            val target = target as AitoServiceOld
            val task = target.detector.process(image2)
            val dispatchLambda = DispatchLambda(24, target, frame)
            task.addOnSuccessListener(TaskDispatcher(dispatchLambda, 7)).addOnFailureListener(TaskDispatcher(frame,
                8
            ))
        }
    }

    override fun d(uri: Uri) {
        androidx.compose.ui.platform.i_2.w(target as ContentInfo.Builder, uri)
    }

    override fun onCloseMenu(menu: n_2, allMenusAreClosing: Boolean) {
        val activity = target as androidx.appcompat.app.d0_2
        activity.p(menu)
    }

    override fun g(flags: Int) {
        androidx.compose.ui.platform.i_2.v(target as ContentInfo.Builder, flags)
    }

    override fun get(index: Int): BlurFrame {
        return (target as BlurFrame)
    }

    /* Out of the build: WorkManager DAO internals (WorkSpecDao_Impl relationship fetches) that R8 merged
       in; nothing in the app calls queryWorkProgress or queryWorkTags.
    fun queryWorkProgress(map: ArrayMap<String, ArrayList<Any?>>) {
        val keySet = map.keys as KeySet
        val backingMap = keySet.map
        if (backingMap.isEmpty()) {
            return
        }
        // SQLite allows at most 999 bound parameters by default, so larger maps are split. For
        // example, 2500 keys run as 999, 999 and 502. Each batch holds the same value lists as the
        // caller's map, so results land in the caller's lists.
        if (map.mapSize > 999) {
            // Process the keys in batches of at most 999
            var tmp = ArrayMap<String, ArrayList<Any?>>(999)
            var i = 0
            var count = 0
            val size = map.mapSize
            while (i < size) {
                tmp.put(map.keyAt(i), map.valueAt(i))
                ++i
                ++count
                if (count == 999) {
                    queryWorkProgress(tmp)
                    tmp = ArrayMap<String, ArrayList<Any?>>(999)
                    count = 0
                }
            }
            if (count > 0) {
                queryWorkProgress(tmp)
            }
            return
        }
        val stringBuilder = StringBuilder()
        stringBuilder.append("SELECT `progress`,`work_spec_id` FROM `WorkProgress` WHERE `work_spec_id` IN (")
        val keysSize = backingMap.mapSize
        QueryUtils.appendPlaceholders(stringBuilder, keysSize)
        stringBuilder.append(")")
        val inSQL = stringBuilder.toString()
        val acquire = RoomQuery.acquire(keysSize, inSQL)
        val keysIterOuter = keySet.iterator()
        // Bind indexes start at 1, and keys are bound in keySet order.
        var indexOuter = 1
        while (keysIterOuter.hasNext()) {
            val key = keysIterOuter.next()
            if (key == null) {
                acquire.bindNull(indexOuter)
            } else {
                acquire.bindString(indexOuter, key)
            }
            indexOuter += 1
        }
        val query = (target as WorkDatabase_Impl).g(acquire)
        try {
            val workSpecIdIndex = CursorUtils.getColumnIndex(query, "work_spec_id")
            if (workSpecIdIndex == -1) {
                // This return still passes through the finally block, so the cursor is closed.
                return
            }
            while (query.moveToNext()) {
                if (query.isNull(workSpecIdIndex)) {
                    continue
                }
                val key = query.getString(workSpecIdIndex)
                val values = map.get(key)
                if (values != null) {
                    // Column 0 is `progress`, because of the SELECT order. Rows whose id is not a
                    // key of this map are ignored.
                    val blob = query.getBlob(0)
                    val progress = WorkData.fromByteArray(blob)
                    values.add(progress)
                }
            }
        } finally {
            query.close()
        }
    }

    fun queryWorkTags(map: ArrayMap<String, ArrayList<Any?>>) {
        val keySet = map.keys as KeySet
        val backingMap = keySet.map
        if (backingMap.isEmpty()) {
            return
        }
        // The batching follows the same 999-parameter rule as queryWorkProgress. The batches share
        // the caller's value lists.
        if (map.mapSize > 999) {
            // Process the keys in batches of at most 999
            var tmp = ArrayMap<String, ArrayList<Any?>>(999)
            var i = 0
            var count = 0
            val size = map.mapSize
            while (i < size) {
                tmp.put(map.keyAt(i), map.valueAt(i))
                ++i
                ++count
                if (count == 999) {
                    queryWorkTags(tmp)
                    tmp = ArrayMap<String, ArrayList<Any?>>(999)
                    count = 0
                }
            }
            if (count > 0) {
                queryWorkTags(tmp)
            }
            return
        }
        val stringBuilder = StringBuilder()
        stringBuilder.append("SELECT `tag`,`work_spec_id` FROM `WorkTag` WHERE `work_spec_id` IN (")
        val keysSize = backingMap.mapSize
        QueryUtils.appendPlaceholders(stringBuilder, keysSize)
        stringBuilder.append(")")
        val inSQL = stringBuilder.toString()
        val acquire = RoomQuery.acquire(keysSize, inSQL)
        val keysIterOuter = keySet.iterator()
        var indexOuter = 1
        while (keysIterOuter.hasNext()) {
            val key = keysIterOuter.next()
            if (key == null) {
                acquire.bindNull(indexOuter)
            } else {
                acquire.bindString(indexOuter, key)
            }
            indexOuter += 1
        }
        val query = (target as WorkDatabase_Impl).g(acquire)
        try {
            val workSpecIdIndex = CursorUtils.getColumnIndex(query, "work_spec_id")
            if (workSpecIdIndex == -1) {
                return
            }
            while (query.moveToNext()) {
                if (query.isNull(workSpecIdIndex)) {
                    continue
                }
                val key = query.getString(workSpecIdIndex)
                val values = map.get(key)
                if (values != null) {
                    // Column 0 is `tag`, because of the SELECT order.
                    val value = query.getString(0)
                    values.add(value)
                }
            }
        } finally {
            query.close()
        }
    }
    */

    override fun createUriFetcher(uri: Uri): e_2 {
        return com.bumptech.glide.load.data.a_2(target as ContentResolver, uri, 0)
    }

    override fun onFailure(error: Throwable) {
        // Only a timeout is passed on as an exception. Any other failure completes the holder with
        // an empty list.
        if (error is TimeoutException) {
            (target as TaskHolder).setException(error)
        } else {
            (target as TaskHolder).set(Collections.EMPTY_LIST)
        }
    }
    */

    fun launchPickerAction(type: Int) {
        val activity = target as SelectApp
        // Each picker uses its own request code (4, 3, 6, 8, 9) so that results can be told apart.
        // Types with no branch do nothing.
        when (type) {
            1 -> {
                activity.startActivityForResult(Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI), 4)
            }
            2 -> {
                activity.startActivityForResult(FileSaveUtils.createPickIntent(), 3)
            }
            3 -> {
                val intent = Intent("android.intent.action.GET_CONTENT")
                intent.setType("*/*")
                intent.addCategory("android.intent.category.OPENABLE")
                activity.startActivityForResult(intent, 6)
            }
            4 -> {
                // Adding is refused once 16 or more URLs are saved, unless canUserVersionFunc
                // allows more.
                if (!VersionManager.getInstance().canUserVersionFunc()
                    && SettingsStore.getInstance(activity).getJsonList("web_tool_urls", UrlConfig::class.java).size >= 16) {
                    ActionUtils.showUnlockDialog(activity)
                    return
                }
                val intent = Intent(activity, AddWebLayoutActivity::class.java)
                intent.putExtra("url", "baidu.com")
                intent.putExtra("from", "favoriteurl")
                intent.putExtra("com.talsarex.extra.RETURN_SAVED_URL", true)
                activity.startActivityForResult(intent, 8)
            }
            5 -> {
                activity.startActivityForResult(Intent(activity, IntentShortcutPickerActivity::class.java), 9)
            }
            8 -> {
                val confirmListener = ActionClickListener(activity, 7)
                val cancelListener = ActionClickListener(activity, 8)
                activity.showPathDialog(6, "", "", null, confirmListener, cancelListener)
            }
        }
    }

    /* Out of the build: ContentInfoCompat and concurrent-futures internals that R8 merged in; nothing
       in the app calls these members.
    override fun setExtras(extras: Bundle?) {
        androidx.compose.ui.platform.i_2.x(target as ContentInfo.Builder, extras)
    }

    override fun onSuccess(result: Any) {
        val source = result as List<*>
        // The holder receives a copy, so later changes to the source list do not reach it.
        val targetList = ArrayList(source)
        (target as TaskHolder).set(targetList)
    }
    */

    override fun hideBlur() {
        val controller = target as DialpadAnimator
        val blurView = controller.addFuncBlurView
        // A null addFuncBlurView is skipped, but the panel background check below still runs.
        blurView?.visibility = View.INVISIBLE
        blurView?.resetTransform()
        val target = controller.fabBlurContent
        val drawable = target?.background
        // The blur is refreshed only when the panel is a BlurLinearLayout and its background's
        // class name contains "BackgroundBlurDrawable".
        if (drawable != null && drawable.javaClass.name.contains("BackgroundBlurDrawable") && target is BlurLinearLayout) {
            target.refreshBlur()
        }
    }

    /* Out of the build: Lottie network-cache, ViewPager2 accessibility and CameraX Camera2-interop
       internals that R8 merged in; nothing in the app reaches them (the real Lottie and ViewPager2
       do this work themselves).
    fun findCachedFile(cacheKey: String): File? {
        // Formats are tried in the order JSON, ZIP, GZIP, and the first existing file is returned.
        var file = File(getNetworkCacheDir(), buildCacheFileName(cacheKey, CacheFormat.JSON, false))
        if (file.exists()) {
            return file
        }
        file = File(getNetworkCacheDir(), buildCacheFileName(cacheKey, CacheFormat.ZIP, false))
        if (file.exists()) {
            return file
        }
        file = File(getNetworkCacheDir(), buildCacheFileName(cacheKey, CacheFormat.GZIP, false))
        if (file.exists()) {
            return file
        }
        return null
    }

    fun getNetworkCacheDir(): File {
        val cacheDir = File(((target as com.airbnb.lottie.FloatPermissionResultHandler).context).cacheDir, "lottie_network_cache")
        // A plain file with the directory's name is deleted so that mkdirs can create the
        // directory.
        if (cacheDir.isFile) {
            cacheDir.delete()
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        return cacheDir
    }

    override fun perform(view: View, arguments: ViewCommandArguments?): Boolean {
        val viewpager = target as RemoteBackend
        val viewPager2 = viewpager.state as ViewPager2
        val currentItem = (view as ViewPager2).currentItem
        // The page index is read from the view passed in, but the move is applied to the
        // ViewPager2 held in state.
        val nextItem = currentItem-1
        if (viewPager2.r) {
            viewPager2.d(nextItem, true)
        }
        return true
    }

    fun setCaptureOption(key: CaptureRequest.Key<*>, value: Any?) {
        val priority = OptionPriority.REQUIRED
        val option = CaptureOptions.createOption(key)
        (target as MutableOptions).insertOption(option, priority, value)
    }
    */

    fun updatePanelState(loaded: Boolean, inFolder: Boolean, position: Int, skipAnimation: Boolean, path: String?, items: LinkedHashMap<String, Any>?, item: ProviderInfo2?, refreshPath: Boolean) {
        val target = target as SelectApp
        // An open popup is closed by sending a click to its toggle before the state changes.
        if (target.folderBgSelect.visibility == View.VISIBLE) {
            target.onClick(target.folderColorIcon)
        }
        target.folderMode = inFolder
        if (refreshPath) {
            handleWidgetPath(path)
        }
        // When nothing has loaded yet, only the refresh icon spins. checkedItems, the folder key
        // and the lists are left untouched.
        if (!loaded) {
            val menu = AnimationUtils.loadAnimation(target.baseContext, R.anim.icon_rotate_ani)
            if (inFolder) {
                target.currentFolderView.startAnimation(menu)
            } else {
                target.currentIcon.startAnimation(menu)
            }
            return
        }
        target.folderAppMap = items
        if (inFolder) {
            val key = StringUtils.build(StringBuilder().append(target.folderDir).append("app"), target.funcIndex, "imagefolder.png")
            SettingsStore.getInstance(target.baseContext).put(key, "app" + target.funcIndex)
        }
        target.setFolderMode(inFolder)
        target.updateTitle()
        // The toggle animates only for position 2, and only when animations are on.
        if (position == 2 && !skipAnimation) {
            target.folderColorIcon.startAnimation(target.animationSet)
        }
        if (!skipAnimation) {
            target.folderParentIcon.visibility = View.VISIBLE
            if (item != null) {
                SelectApp.setIconImage(target.folderParentIcon, item.icon)
            }
            val animator: ScaleAnimation
            var pivotX = 7.52f
            var pivotY = 38.3f
            when (position) {
                1 -> {
                    pivotY = pivotX
                }
                2 -> {
                    pivotY = 7.52f
                    pivotX = 23.0f
                }
                8 -> {
                    pivotX = 23.0f
                }
                3 -> {
                    pivotY = 7.52f
                    pivotX = 38.3f
                }
                6 -> {
                    pivotX = 38.3f
                    pivotY = 23.0f
                }
                4 -> {
                    pivotY = 23.0f
                }
                5 -> {
                    pivotX = 23.0f
                    pivotY = pivotX
                }
                7 -> {
                }
                9 -> {
                    pivotX = 38.3f
                }
                else -> {
                    pivotX = 0.0f
                    pivotY = pivotX
                }
            }
            // Pivots are given in a 46-unit box and converted to fractions of the icon. Positions
            // 1 to 9 form a 3x3 grid read row by row, using 7.52, 23 and 38.3 (0.163, 0.5 and
            // 0.833). For example, position 6 gives (38.3/46, 23/46) = (0.833, 0.5). Any other
            // position pivots at the top-left corner. The icon shrinks to 22% of its size.
            animator = ScaleAnimation(1F, 0.22F, 1F, 0.22F, Animation.RELATIVE_TO_SELF, pivotX / 46.0f, Animation.RELATIVE_TO_SELF, pivotY / 46.0f)
            animator.duration = 350L
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.setAnimationListener(AnimationEndListener(this, 0, inFolder))
            target.folderParentIcon.startAnimation(animator)
        } else {
            if (inFolder) {
                SelectApp.saveFolderIcon(target)
            }
            if (position == 1) {
                // 0.2173913 is 10/46, in the same 46-unit box. The refresh icon grows from 20% to
                // full size.
                val scaleAnimator = ScaleAnimation(0.2f, 1.0f, 0.2f, 1f, Animation.RELATIVE_TO_SELF, 0.2173913f, Animation.RELATIVE_TO_SELF, 0.2173913f)
                scaleAnimator.duration = 380L
                target.currentIcon.startAnimation(scaleAnimator)
            }
        }
        // The current page and tab colors are reset only when folderEnabled is false.
        if (!FuncMenuManager.getInstance(target).folderEnabled) {
            (target.pages[target.viewPager.getCurrentItem()] as LazyFragment).onReset()
            for (i in 0 until target.tabLayout.getChildCount()) {
                (target.tabLayout.getChildAt(i) as TextView).setTextColor(target.getResources().getColor(R.color.panel_tab_text_unselected))
            }
            (target.tabLayout.getChildAt(target.viewPager.getCurrentItem()) as TextView).setTextColor(target.getResources().getColor(R.color.panel_tab_text_selected))
        }
    }

    fun handleWidgetPath(path: String?) {
        val target = target as SelectApp
        // The widget branch is taken only when widgetPage exists. Otherwise a widget path falls
        // through to the checks below.
        if (target.extraPage == null || TextUtils.isEmpty(path) || !path!!.contains("TalsaRexWidget")) {
            // "TalsaRexPathWEB" and "TalsaRexPathBRARIRO" both contain "TalsaRexPath", so
            // they must be tested before the generic check. A null or empty path refreshes
            // nothing.
            if (!TextUtils.isEmpty(path) && path!!.contains("TalsaRexPathWEB")) {
                target.pageRefresher.onReset()
                return
            }
            if (!TextUtils.isEmpty(path) && path!!.contains("TalsaRexPathBRARIRO")) {
                target.pageOne.onReset()
                return
            }
            if (!TextUtils.isEmpty(path) && path!!.contains("TalsaRexPath")) {
                target.pageThree.refresh()
                return
            } else if (!TextUtils.isEmpty(path) && path!!.contains("TalsaRexCUTS")) {
                target.pageTwo.onReset()
                return
            } else {
                return
            }
        }
        target.extraPage.onReset()
    }

    /* Out of the build: ContentInfoCompat, Glide and component-assembly internals that R8 merged in;
       nothing in the app calls these members.
    override fun build(): g_2 {
        val n = ContentInfoHolder((target as ContentInfo.Builder).build())
        return g_2(n)
    }

    override fun updateDigestWithLong(bytes: ByteArray, value: Any, digest: MessageDigest) {
        val longVal = (value as Long)
        digest.update(bytes)
        // The 8-byte buffer is shared by every call (kind 26 creates it), so resetting the
        // position and writing the long must happen under one lock. Without position(0), the
        // second putLong would run past the 8 bytes and throw BufferOverflowException.
        synchronized (target as ByteBuffer) {
            (target as ByteBuffer).position(0)
            digest.update((target as ByteBuffer).putLong(longVal).array())
        }
    }

    override fun buildStateSnapshot(): Any {
        val holder = target as SlotHolder
        val firstProvider = holder.slotA as LazyProvider
        val firstPart = holder.slotE as ComponentPart
        val secondPart = holder.slotF as ComponentPart
        val secondProvider = holder.slotB as LazyProvider
        val thirdProvider = holder.slotC as LazyProvider
        val fourthProvider = holder.slotD as LazyProvider
        val options = holder.slotG as ComponentOptions
        return AssembledComponent(firstProvider, secondProvider, thirdProvider, fourthProvider, firstPart, secondPart, options)
    }

    override fun build(registry: ModelLoaderRegistry): ModelLoader<*, *> {
        // Kind 22 loads resource URIs, kind 23 wraps this handler, and every other kind casts
        // target to DelegatingHandler.
        when (kind) {
            22 -> {
                val emptyLoader = EmptyModelLoader.DEFAULT
                val res = target as Resources
                return ResourceUriLoader(res, emptyLoader)
            }
            23 -> {
                return DelegateUriLoader(this)
            }
            else -> {
                return HttpUrlLoader((target as DelegatingHandler))
            }
        }
    }
    */

    override fun showBlur() {
        val controller = target as DialpadAnimator
        val blurView = controller.addFuncBlurView
        // Nothing happens when addFuncBlurView is null.
        if (blurView != null) {
            blurView.refreshBlur()
            controller.addFuncBlurView.visibility = View.VISIBLE
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Only kind 11 adds the fragment to the description.
            /* Out of the build: Glide internals that R8 merged in; nothing in the app creates kind 11.
            11 -> super.toString() + "{fragment=" + (target as com.bumptech.glide.manager.k_2) + "}"
            */
            else -> super.toString()
        }
    }

    /* Out of the build: CameraX and Lottie network-cache internals that R8 merged in; nothing in the
       app calls these members or creates the kinds createTarget makes.
    override fun getSnapshot(): InnerMessage {
        throw NullPointerException()
    }

    @Throws(IOException::class)
    fun writeCacheFile(cacheKey: String, inputStream: InputStream, format: CacheFormat): File {
        val file = File(getNetworkCacheDir(), buildCacheFileName(cacheKey, format, true))

        // Both streams are closed even if copying fails, including the caller's input stream.
        inputStream.use { input ->
            FileOutputStream(file).use { output ->
                val buffer = ByteArray(1024)
                var read: Int
                while ((input.read(buffer).also { read = it }) != -1) {
                    output.write(buffer, 0, read)
                }
                output.flush()
            }
        }
        return file
    }

    companion object {
        /**
         * Kind 24 nests a kind-21 handler, whose target is an LruModelCache of 500. This matches
         * build's fallback cast of target to DelegatingHandler. Unlisted kinds get a handler on
         * the main looper.
         */
        private fun createTarget(kind: Int): Any {
            when (kind) {
                21 -> {
                    return LruModelCache(500L)
                }
                24 -> {
                    return DelegatingHandler(21)
                }
                26 -> {
                    return ByteBuffer.allocate(8)
                }
                28 -> {
                    return MutableOptions.create()
                }
                29 -> {
                    return WeakHashMap<Any, Any>()
                }
                else -> {
                    return CoreUtils.createAsyncHandler(Looper.getMainLooper())
                }
            }
        }

        @JvmStatic
        fun buildCacheFileName(cacheKey: String, format: CacheFormat, tmp: Boolean): String {
            var ext = format.extension
            if (tmp) {
                // The temp marker goes before the extension. findCachedFile builds only tmp=false
                // names, so it never returns a file under the name writeCacheFile gives it.
                ext = ".temp$ext"
            }

            // Every run of non-word characters is dropped. For example, "a/b.c?d" becomes "abcd",
            // so different keys can map to the same file.
            var fileName = cacheKey.replace("\\W+".toRegex(), "")  //所有非单词字符匹配一次或多次

            // The name plus extension is kept within 242 characters. For example, a 4-character
            // extension grows to 9 with the temp prefix, which leaves 233 characters for the key.
            val maxLength = 242 - ext.length
            if (fileName.length > maxLength) {
                try {
                    // An MD5 hex digest is always 32 characters, far under maxLength. Plain
                    // truncation is used only if MD5 is unavailable.
                    val messageDigest = MessageDigest.getInstance("MD5")
                    // Java's \W is ASCII-only by default, so the name is left with only
                    // [A-Za-z0-9_]. The default charset therefore gives the same bytes on any
                    // platform.
                    val digest = messageDigest.digest(fileName.toByteArray(Charset.defaultCharset()))

                    val hexString = StringBuilder()
                    for (b in digest) {
                        hexString.append(String.format("%02x", b))
                    }
                    fileName = hexString.toString()
                } catch (e: NoSuchAlgorithmException) {
                    fileName = fileName.substring(0, maxLength)
                }
            }

            return "lottie_cache_$fileName$ext"
        }
    }
    */

    /* Out of the build: WindowInsetsControllerCompat, TextView-compat, kotlinx Flow and
       ContentInfoCompat internals that R8 merged in; nothing in the app uses these constructors.
    /**
     * On API 30 and above the platform insets controller is wrapped, and below that a legacy
     * controller is used. Both produce kind 5.
     */
    constructor(view: View) : this(if (Build.VERSION.SDK_INT >= 30) androidx.core.view.d0_2(view, 4).apply { this.c = view } else LegacyInsetsController(view, 4), 5)

    constructor(controller: WindowInsetsController) : this(androidx.core.view.d0_2(null, 4).apply { this.d = controller }, 5)

    constructor(view: TextView) : this(TextViewWrapper(view), 0x0f)

    constructor(block: suspend FlowSink.() -> Unit) : this(block, 10)

    constructor(data: ClipData, source: Int) : this(androidx.compose.ui.platform.i_2.g(data, source), 4)
    */

}
