package app.dispatch3

import android.app.Activity
import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.TotalCaptureResult
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.ContentInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
/* Out of the build: imports of library internals that R8 merged in (see the members put out below).
import androidx.appcompat.app.d0_2
*/
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
/* Out of the build: CameraX device-quirk internals (kind 29 below); CameraX is not on the classpath.
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
*/
/* Out of the build: imports of library internals that R8 merged in (see the members put out below).
import androidx.core.view.f_2
import androidx.transition.t_2
import app.animation.AnimVector
import app.animation.SpringVectorSpec
import app.animation.VectorizedSpec
import app.animlog.AnimLog
import app.cameracompat.CharacteristicsCompat
import app.cameracompat.DeviceCompatApi28
import app.cameracompat.DeviceCompatBase
import app.camerainfo.CameraInfoSource
import app.camerainfo.CameraResultValue
import app.camerainfo.ConfigHolder
import app.camerainfo.ConfigView
import app.camerainfo.OptionBundle
import app.camerazoom.HandlerExecutor
import app.camerazoom.ZoomStrategy
*/
import app.capture.DorriVexListener
/* Out of the build: imports of library internals that R8 merged in (see the members put out below).
import app.component.ContextComponent
*/
import app.dialog2.PopupHelper
import app.dispatch.WrapperAdapter
/* Out of the build: imports of library internals that R8 merged in (see the members put out below).
import app.drawableres.LazyDrawableResource
import app.feature.GroupFeature
import app.featureconfig.FeatureGroupConfig
import app.featuregroup.FeatureGroup
import app.featuregroup.UseCaseKind
import app.featureresult.FeatureConflict
import app.featureresult.FeatureResolution
import app.featureresult.SupportedFeatures
import app.featureresult.UnsupportedFeatures
import app.fetch.UrlFetcher
import app.fling.FlingDefaults
import app.futurechain.FutureChain
import app.futures.FutureCompleter
import app.futures.FutureResolver
import app.model.AssetFetcherFactory
import app.model.AssetModelLoader
import app.model.ModelLoader
import app.model.ModelLoaderFactory
import app.model.ModelLoaderRegistry
import app.model.UriFetcherFactory
import app.model.UriModelLoader
import app.options.DecodeOptions
import app.panda.face.DrawerConfig
*/
import app.panda.PlanetDrawer
import app.panda.PlanetParams
import app.remote.backend.RemoteBackend
/* Out of the build: imports of library internals that R8 merged in (see the members put out below).
import app.resource.ResourceHolder
*/
import app.search.SearchFilter
/* Out of the build: CameraX's DeviceQuirks decompiled into the tree; it stays out (kind 29 below).
import startup.AppInitializer
*/
import theme.Tint
/* Out of the build: imports of library internals that R8 merged in (see the members put out below).
import app.transcode.Transcoder
*/
import app.evtavan.RemotePresetJson
/* Out of the build: imports of library internals that R8 merged in (see the members put out below).
import app.units.Density
import app.usecase.CameraUseCase
import app.usecase.ImageCaptureCase
import app.usecase.PreviewCase
import app.usecase.UseCaseValidator
import app.usecaseutil.CameraUnavailableException
import app.usecaseutil.UseCaseChecks
*/
import app.webtool.WebToolBar
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieResult
import com.bumptech.glide.IntentAndLogHelpers
/* Out of the build: imports of library internals that R8 merged in (see the members put out below).
import com.bumptech.glide.load.data.a_2
import com.bumptech.glide.load.data.e_2
import com.bumptech.glide.load.data.k_2
*/
import com.google.gson.Gson
import com.talsarex.features.tvremote.IrRemotePreset
import com.talsarex.ui.view.blur.BlurLinearLayout
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Method
import java.util.Objects
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream

/**
 * One wrapper type serves many interfaces. Each method casts value to the type it needs, so only
 * the methods matching the constructor that filled value may be called; any other call throws
 * ClassCastException. kind only steers toString and build.
 */
class ObjectWrapper(
    val kind: Int,
    @Suppress("UNUSED_PARAMETER") unused: Boolean
) : DorriVexListener  {
    // R8 had also merged library supertypes in here (MenuPresenter.Callback, f_2, t_2, VectorizedSpec,
    // FutureResolver, ModelLoaderFactory, AssetFetcherFactory, UriFetcherFactory, ZoomStrategy,
    // ConfigHolder, Transcoder); the app uses none of them through this class.
    @JvmField
    var value:Any? = null

    // Java callers read the wrapped object both as the field and through getValue().
    fun getValue(): Any? = value

    constructor(any:Any?,kind:Int):this(kind,false){
        this.value = any
    }


    /**
     * t 15 holds a ContextComponent and 27 holds a PopupHelper bound to context. Any other t holds
     * a PlanetDrawer (12: the mars ball's).
     */
    constructor(context: Context, t:Int) : this(t, false) {
        this.value =when (t) {
            /* Out of the build: library internals that R8 merged in; nothing in the app creates kind 15.
            15 -> ContextComponent(context)
            */
            27 -> {
                val popupHelper = PopupHelper()
                popupHelper.context = context
                popupHelper
            }
            12 -> PlanetDrawer(context, PlanetParams.mars)
            else -> PlanetDrawer(context, PlanetParams.standard)
        }
    }
    /**
     * For t 29 value may be null when no ExtraCroppingQuirk is registered. Any t other than 20 or
     * 29 holds an empty HashSet.
     */
    constructor(t:Int) : this(t, false) {
        this.value =when (t) {
            // The pinyin tone option shared by the search index. It starts at ACCENT, which by the
            // order of the merged pinyin option constants is the tone-number style; AppSearchIndex
            // sets its own style before each use.
            20 -> Tint.ACCENT
            /* Out of the build: CameraX device-quirk internals that R8 merged in; nothing in the app creates kind 29.
            29 -> {
                val quirk: ExtraCroppingQuirk? = AppInitializer.instance.get(ExtraCroppingQuirk::class.java)
                quirk
            }
            */
            else -> HashSet<Any?>()
        }
    }
    /* Out of the build: dynamicanimation, Lottie, CameraX, ContentInfoCompat and Compose spring
       internals that R8 merged in; nothing in the app uses these constructors or the members below
       up to buildPopup.
    constructor(b:Density) : this(7, false) {
        val d = androidx.dynamicanimation.animation.FlingCalculator()
            d.friction = FlingDefaults.friction
            val density = b.density
            // For density 2.0, physicalCoeff = 2 * 386.0878 * 160 * 0.84 ≈ 103780.4. It scales linearly with
            // density.
            d.physicalCoeff = density * 386.0878f * 160f * 0.84f
        value = d
    }
    /**
     * The fetcher is ignored; only the cache is kept, for compositionFromStream.
     */
    constructor(cache: DelegatingHandler, @Suppress("UNUSED_PARAMETER") fetcher: UrlFetcher) : this(0, false) {
        this.value = cache
    }

    constructor(  cameraDevice:CameraDevice,handler: Handler) : this(25, false) {
        // From API 28 the compat wrapper gets no executor. Earlier levels get one that posts to
        // the given handler.
        value = if (Build.VERSION.SDK_INT >= 28) {
            DeviceCompatApi28(Objects.requireNonNull(cameraDevice), null)
        } else {
            DeviceCompatBase(
                cameraDevice,
                HandlerExecutor(handler)
            )
        }
    }

    constructor(info:ContentInfo) : this(3, false) {
        this.value =info
    }

    /**
     * A null threshold selects WrapperAdapter instead of SpringVectorSpec. Either way the
     * animation methods below delegate to the RemoteBackend built here.
     */
    constructor(dampingRatio: Float, stiffness:Float,  threshold:AnimVector?) : this(9, false) {
        val spec = if (threshold != null) SpringVectorSpec(dampingRatio, stiffness, threshold) else   WrapperAdapter(dampingRatio, stiffness)
        value = RemoteBackend(spec)
    }

    override fun buildFetcher(uri: Uri): e_2 {
        return a_2(value as ContentResolver, uri, 1)
    }

    override fun computeValue(playTime: Long, initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): AnimVector {
        return (value as RemoteBackend).computeValue(
            playTime,
            initialValue,
            targetValue,
            initialVelocity
        )
    }

    override fun buildFetcher(manager: AssetManager, fileName: String): e_2 {
        return k_2(manager, fileName, 0)
    }

    /**
     * The ContentInfo accessors need the kind 3 constructor.
     */
    override fun G(): Int {
        return (value as ContentInfo).flags;
    }

    override fun I(group: ViewGroup, view: View) {
        // nothing
    }

    override fun J(): ContentInfo {
        return value as ContentInfo
    }

    override fun L(): Int {
        return (value as ContentInfo).source;
    }

    override fun computeEndVelocity(initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): AnimVector {
        return  (value as RemoteBackend).computeEndVelocity( initialValue, targetValue, initialVelocity)
    }

    override fun onOpenSubMenu(subMenu: MenuBuilder): Boolean {
        // Only the root menu notifies the callback. It does so only while F is set and Q is clear.
        // The return value is true in every case.
        if (subMenu === subMenu.rootMenu) {
            val drawerCore= value as d0_2
            if (drawerCore.F) {
                val callback = drawerCore.l.callback
                if (callback != null && !drawerCore.Q) {
                    // 108 is the support action bar window feature id
                    callback.onMenuOpened(108, subMenu)
                }
            }
        }
        return true
    }
    override fun attachCompleter(completer: FutureCompleter): Any {
        val chain = value as FutureChain
        // A second attach throws, so a chain accepts exactly one completer.
        SearchFilter.checkState(chain.completer == null, "The result can only set once!")
        chain.completer = completer
        return "FutureChain[$chain]"
    }

    override fun teardown() {
        // nothing
    }
    */

    fun buildPopup(): PopupHelper {
        val  popupHelper=value as PopupHelper
        if (popupHelper.anchorView == null) {
            popupHelper.anchorView = LayoutInflater.from(popupHelper.context).inflate(-1, null)
        }
        val context = popupHelper.anchorView!!.context
        if (context != null) {
            val isActivity = context is Activity
        }
        if (popupHelper.offsetX != 0 && popupHelper.offsetY != 0) {
            popupHelper.popupWindow = PopupWindow(popupHelper.anchorView, popupHelper.offsetX, popupHelper.offsetY)
        } else {

            // -2 is WRAP_CONTENT, used when either stored dimension is 0.
            popupHelper.popupWindow = PopupWindow(popupHelper.anchorView, -2, -2)
        }
        val popupWindow = popupHelper.popupWindow!!
        popupWindow.setClippingEnabled(true)
        val  dismissListener = popupHelper.dismissListener
        if (dismissListener != null) {
            popupWindow.setOnDismissListener(dismissListener)
        }
        popupWindow.setTouchable(true)

        // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural size. That
        // size is stored, so a later build uses explicit dimensions.
        if (popupHelper.offsetX == 0 || popupHelper.offsetY == 0) {
            popupHelper.popupWindow!!.getContentView().measure(0, 0)
            popupHelper.offsetX = popupHelper.popupWindow!!.getContentView().getMeasuredWidth()
            popupHelper.offsetY = popupHelper.popupWindow!!.getContentView().getMeasuredHeight()
        }
        popupHelper.popupWindow!!.setOnDismissListener(popupHelper)

        popupHelper.popupWindow!!.setFocusable(true)

        // Color 0 is fully transparent.
        val colorDrawable = ColorDrawable(0)
        popupHelper.popupWindow!!.setBackgroundDrawable(colorDrawable)
        popupHelper.popupWindow!!.setOutsideTouchable(true)
        // update() applies the settings above to the window if it is already showing.
        popupHelper.popupWindow!!.update()
        return popupHelper
    }

    /* Out of the build: Lottie network fetch and CameraX feature-group internals that R8 merged in;
       nothing in the app calls compositionFromStream or resolveFeatureGroup.
    @Throws(IOException::class)
    fun compositionFromStream(
        context: Context,
        url: String,
        inputStream: InputStream,
        contentType: String?,
        cacheKey: String?
    ): LottieResult<LottieComposition> {
        // A null content type is treated as JSON.
        val type = contentType ?: "application/json"
        val cache = value as DelegatingHandler
        val format: CacheFormat
        val result: LottieResult<LottieComposition>
        // ZIP is chosen for any zip content type, or when the URL path before the first '?' ends
        // in ".lottie". For example, "a/b.lottie?v=2" checks "a/b.lottie". Content types are
        // matched with contains, so parameters after the type do not prevent a match.
        if (!type.contains("application/zip") && !type.contains("application/x-zip") && !type.contains("application/x-zip-compressed") && !url.split("?")[0].endsWith(".lottie")) {
            // GZIP is chosen for gzip content types or a ".tgs" path. Everything else is parsed as
            // plain JSON.
            if (!type.contains("application/gzip") && !type.contains("application/x-gzip") && !url.split("?")[0].endsWith(".tgs")) {
                AnimLog.debug()
                format = CacheFormat.JSON
                // With a cache key, the stream is first written to a cache file and parsed from
                // there. Without one, it is parsed directly and no cache key is passed to the
                // parser.
                if (cacheKey != null) {
                    val file = cache.writeCacheFile(url, inputStream, format)
                    result = LottieCompositionFactory.fromJsonInputStreamSync(FileInputStream(file.absolutePath), url)
                } else {
                    result = LottieCompositionFactory.fromJsonInputStreamSync(inputStream, null)
                }
            } else {
                AnimLog.debug()
                format = CacheFormat.GZIP
                if (cacheKey != null) {
                    val file = cache.writeCacheFile(url, inputStream, format)
                    result = LottieCompositionFactory.fromJsonInputStreamSync(GZIPInputStream(FileInputStream(file)), url)
                } else {
                    result = LottieCompositionFactory.fromJsonInputStreamSync(GZIPInputStream(inputStream), null)
                }
            }

        } else {
            AnimLog.debug()
            format = CacheFormat.ZIP
            if (cacheKey != null) {
                val file = cache.writeCacheFile(url, inputStream, format)
                result = LottieCompositionFactory.fromZipStreamSync(
                    context,
                    ZipInputStream(FileInputStream(file)),
                    url
                )
            } else {
                result = LottieCompositionFactory.fromZipStreamSync(context, ZipInputStream(inputStream), null)
            }
        }
        // The temporary file is renamed only after a successful parse, so a failed parse leaves it
        // under its ".temp" name. Failing to rename only logs a warning; the result is still
        // returned.
        if (cacheKey != null && result.value != null) {
            val fileName = DelegatingHandler.buildCacheFileName(url, format, true)
            val file = File(cache.networkCacheDir(), fileName)
            // This removes every ".temp" in the whole absolute path, not just the suffix.
            val path = file.absolutePath.replace(".temp", "")
            val renamedFile = File(path)
            val renamed = file.renameTo(renamedFile)
            renamedFile.toString()
            AnimLog.debug()
            if (!renamed) {
                AnimLog.warning("Unable to rename cache file " + file.absolutePath + " to " + renamedFile.absolutePath + ".")
            }
        }
        return result
    }
    /**
     * Searches subsets of features in list order and returns the first supported one. The feature
     * at each index is tried included before excluded, so earlier features take priority. For [A,
     * B], the order is {A,B}, {A}, {B}, {}. The required features are added to every candidate. In
     * the worst case 2^n candidates are checked.
     */
    fun resolveFeatureGroup(
        config: FeatureGroupConfig,
        features: ArrayList<GroupFeature>,
        index: Int,
        selected: List<GroupFeature>
    ): FeatureResolution {
        // A leaf reports unsupported as soon as one feature fails. Validation errors of the two
        // caught types also count as unsupported; any other exception propagates.
        if (index >= features.size) {
            val set = config.requiredFeatures + selected
            IntentAndLogHelpers.logDebug(
                "DefaultFeatureGroupResolver",
                "getFeatureListResolvedByPriority: features = " + set + ", useCases = " + config.useCases
            )
            val group = FeatureGroup(set)
            val cameraInfo = value as CameraInfoSource
            for (feature in set) {
                if (!feature.isSupported(cameraInfo, config)) {
                    IntentAndLogHelpers.logDebug("CameraInfoInternal", "$feature is not supported.")
                    return UnsupportedFeatures
                }
            }
            try {
                UseCaseValidator.validateFeatureGroup(cameraInfo, config, group)
            } catch (e: IllegalArgumentException) {
                IntentAndLogHelpers.logWarning("CameraInfoInternal", "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e)
                return UnsupportedFeatures
            } catch (e: CameraUnavailableException) {
                IntentAndLogHelpers.logWarning("CameraInfoInternal", "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e)
                return UnsupportedFeatures
            }
            return SupportedFeatures(FeatureGroup(set))
        }
        val next = index + 1
        // first try with the feature at this index added, then without it
        val result = resolveFeatureGroup(
            config,
            features,
            next,
            selected + features[index]
        )
        if (result is SupportedFeatures) {
            return result
        }
        return resolveFeatureGroup(config, features, next, selected)
    }
    */

    fun resetState() {
        // nothing
    }

    fun savePresets(arrayList: ArrayList<IrRemotePreset>) {
        val editor = (value as SharedPreferences).edit()
        val gson: Gson = RemotePresetJson.gson
        val sal = ArrayList<IrRemotePreset>()
        for (element in arrayList) {
            // Presets for which sanitizePreset returns null are dropped.
            RemotePresetJson.sanitizePreset(element)?.let { sal.add(it) }
        }

        val seen = HashSet<Any?>()
        val result = ArrayList<IrRemotePreset>()
        // For duplicate ids, the first occurrence wins and keeps its position.
        for (item in sal) {
            if (seen.add(item.id)) {
                result.add(item)
            }
        }
        val json = RemotePresetJson.gson.toJson(result)
        // This overwrites the whole stored list. An empty input stores an empty JSON array.
        // apply() writes asynchronously.
        editor.putString("saved_ir_remotes_v1", json).apply()
    }

    /* Out of the build: Compose spring, CameraX, ContentInfoCompat, AppCompat menu, Glide and
       GhostView internals that R8 merged in; nothing in the app calls these members.
    override fun isInfinite(): Boolean {
        // The cast only checks that value is a RemoteBackend. The spec is always reported as
        // finite.
        value as RemoteBackend
        return false
    }

    override fun getDuration(initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): Long {
        return  (value as RemoteBackend).getDuration( initialValue, targetValue, initialVelocity)
    }

    override fun onCaptureResult(result: TotalCaptureResult) {
        // nothing
    }

    override fun l(): ClipData {
        return (value as ContentInfo).clip
    }

    override fun getConfig(): ConfigView {
        return value as OptionBundle
    }

    override fun getMaxZoom(): Float {
        val characteristics = value as CharacteristicsCompat
        val maxDigitalZoom: Float? = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM)
        // A missing key or a value below 1 yields 1, so the result never falls below getMinZoom.
        // For example, 0.5 gives 1 and 4.0 gives 4.0.
        if (maxDigitalZoom == null) {
            return 1f
        }
        if (maxDigitalZoom < 1f) {
            return 1f
        }
        return maxDigitalZoom
    }


    override fun onCloseMenu(
        menu: MenuBuilder,
        allMenusAreClosing: Boolean
    ) {
        val parentMenu = menu.rootMenu
        val isSubMenu = parentMenu !== menu
        // A submenu is located through the panel of its root menu.
        val positioningMenu = if (isSubMenu) parentMenu else menu
        val drawerCore= value as d0_2
        val panels = drawerCore.L
        val panel = if (panels != null) {
            val found = panels.firstOrNull { it != null && it.h === positioningMenu }
            found
        } else null
        // If no panel holds the menu, nothing is closed.
        if (panel != null) {
            if (isSubMenu) {
                // For a submenu, the panel is always closed fully, whatever allMenusAreClosing
                // says.
                drawerCore.o(panel.a, panel, parentMenu)
                drawerCore.q(panel, true)
            } else {
                drawerCore.q(panel, allMenusAreClosing)
            }
        }
    }
    override fun transcode(resource: ResourceHolder?, options: DecodeOptions): ResourceHolder? {
        // A null resource passes through without wrapping.
        if (resource == null) {
            return null
        }
        return LazyDrawableResource(value as Resources, resource)
    }


    override fun computeAcceleration(playTime: Long, initialValue: AnimVector, targetValue: AnimVector, initialVelocity: AnimVector): AnimVector {
        return        (value as RemoteBackend).computeAcceleration(playTime, initialValue,
            targetValue,
            initialVelocity)
    }

    override fun addRequestOption(builder: DelegatingHandler) {
        // nothing
    }

    override fun getMinZoom(): Float {
        return 1f
    }

    override fun setVisibility(i2: Int) {
        (value as  View).setVisibility( i2)
    }
    */

    override fun hideBlur() {
        val toolBar = value as WebToolBar
        val blurView = toolBar.blurView
        if (blurView != null) {
            // 4 is View.INVISIBLE, so the view keeps its layout space while blur is paused.
            blurView.setVisibility(4)
            toolBar.blurView!!.resetTransform()
        }
        val hostView = toolBar.systemBlurLayout
        if (hostView is BlurLinearLayout) {
            hostView.refreshBlur()
        }
    }

    override fun toString(): String {
        return when (kind) {
            /* Out of the build: ContentInfoCompat and CameraX internals that R8 merged in; nothing in
               the app creates kind 3 or 11.
            3 -> "ContentInfoCompat{" + (value as ContentInfo) + "}"
            11 -> {
                val s1 = "Value: " + (value as CameraResultValue)
                "[Result: <" + s1 + ">]"
            }
            */
            else -> super.toString()
        }
    }

    /* Out of the build: Glide model-loader internals that R8 merged in; nothing in the app calls it.
    override fun build(registry: ModelLoaderRegistry): ModelLoader {
        // Only kind 17 builds an asset loader and needs an AssetManager in value. Every other kind
        // builds a URI loader that uses this object's buildFetcher.
        when (kind) {
            17 -> {
                return AssetModelLoader(0, value as AssetManager, this)
            }
            else -> return UriModelLoader(this)
        }
    }
    */

    override fun showBlur() {
        val toolBar = value as WebToolBar
        val blurView = toolBar.blurView
        if (blurView != null) {
            // The blur is refreshed before the view is made VISIBLE (0).
            blurView.refreshBlur()
            toolBar.blurView!!.setVisibility(0)
        }
    }


    companion object {
        @JvmField
        var ghostViewClass:   Class<*>? = null
        @JvmField
        var ghostViewClassLoaded = false
        @JvmField
        var ghostViewAddMethod:   Method? = null
        @JvmField
        var ghostViewAddMethodLoaded = false
        @JvmField
        var ghostViewRemoveMethod:   Method? = null
        @JvmField
        var ghostViewRemoveMethodLoaded = false

        @JvmStatic
        fun loadGhostViewClass2() {
            // The loaded flag is set even when lookup fails, so the class is searched once. After
            // a failure ghostViewClass stays null.
            if (!ghostViewClassLoaded) {
                try {
                    ghostViewClass = Class.forName("android.view.GhostView")
                } catch (e:ClassNotFoundException) {
                    Log.i(
                        "GhostViewApi21",
                        "Failed to retrieve GhostView class",
                        e
                    )
                }

                ghostViewClassLoaded = true
            }
        }

        /* Out of the build: CameraX extension-feature internals that R8 merged in; nothing in the app
           calls it.
        /**
         * Returns a conflict naming the use cases the feature needs when none of them is bound,
         * or null when the feature can be used with the given use cases.
         */
        @JvmStatic
        fun postQTiramisuValidateExtensionFeatureUseCases(
            a: GroupFeature,
            useCases:List<CameraUseCase>
        ): FeatureConflict? {
            val hasImageCapture = useCases.any { it is ImageCaptureCase }
            val hasPreviewOrVideo = useCases.any {
                it is PreviewCase || UseCaseChecks.isVideoCapture(it)
            }
            // This mapping depends on enum declaration order. Ordinals 0 to 2 need preview or
            // video capture, and 3 needs image capture. Reordering or adding types changes the
            // result or throws.
            val ordinal = a.featureType().ordinal
            var line: String?
            if (ordinal != 0 && ordinal != 1 && ordinal != 2) {
                if (ordinal != 3) {
                    throw NoWhenBranchMatchedException()
                }
                line = UseCaseKind.IMAGE_CAPTURE.toString()
                if (hasImageCapture) {
                    line = null
                }
            } else {
                line = "" + UseCaseKind.PREVIEW + " or " + UseCaseKind.VIDEO_CAPTURE
                if (hasPreviewOrVideo) {
                    line = null
                }
            }

            return if (line != null) FeatureConflict(line, a) else null
        }
        */


    }

}
