package app.webtool

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import app.assist.PanelUtils
import app.assist.ScreenUtils
import app.blur.BlurSupportConsumer
import blurtask.BlurBitmapTask
import androidx.compose.ui.graphics.vector.PathBuilder
import app.callback.TaskDispatcher
import com.ralderel.talsarex.R
import com.talsarex.data.bean.PanelType
import com.talsarex.network.config.UrlConfig
import com.talsarex.ui.dialog.helper.DialogSelectItem
import app.core.TaskExecutor
import app.camera.FallbackBlurCallback
import listener.SelectChangeListener
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.unit.dp
import app.prefs2.SettingsStore
import support.BlurSupport
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import java.util.function.Consumer

abstract class UiHelper {

  // Out of the build: R8 merged androidx.concurrent AbstractFuture's atomic helper here (its
  // Listener/Waiter types are private to that library; the subclasses GestureRegistry and
  // EyeBlinkDetector are out of the build).
  /*
  abstract fun compareAndSetListeners(future: z3.g_2, expected: z3.c_2?, update: z3.c_2?): Boolean

  abstract fun compareAndSetValue(future: z3.g_2, expected: Any?, update: Any?): Boolean

  abstract fun compareAndSetWaiters(future: z3.g_2, expected: z3.f_2?, update: z3.f_2?): Boolean

  abstract fun putNext(waiter: z3.f_2, next: z3.f_2?)

  abstract fun putThread(waiter: z3.f_2, thread: Thread?)
  */

  companion object {
    @JvmField
    var filledAddIcon: ImageVector? = null

    @JvmField
    var outlinedSearchIcon: ImageVector? = null

    // Out of the build: R8 merged Compose foundation's internal text-selection handle popup (HandlePopup/HandlePositionProvider, internal API; its only caller, camera2/LocaleUtils, is out of the build too).
    /*
    @JvmStatic
    fun Composable(handleState: m1.j_2, handlePosition: m1.i_2, content: c2.d_2, composer: u1.l_2, changed: Int) {
      val composerImpl = composer as u1.p_2
      composerImpl.S(345017889)
      var dirty = if ((changed and 0xe) == 0) {
        (if (composerImpl.f(handleState)) 4 else 2) or changed
      } else {
        changed
      }
      if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composerImpl.f(handlePosition)) 32 else 16)
      }
      if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composerImpl.h(content)) 256 else 128)
      }
      // Nothing changed and the composer allows skipping, so the previous output is kept.
      if ((dirty and 0x2db) == 146 && composerImpl.z()) {
        composerImpl.M()
      } else {
        val shifted = dirty shl 3
        composerImpl.R(511388516)
        val keysChanged = composerImpl.f(handlePosition) or composerImpl.f(handleState)
        var positionProvider = composerImpl.H()
        // The position provider is rebuilt only when the handle state or position changed, or
        // nothing was remembered yet.
        if (keysChanged || positionProvider == u1.k_2.a) {
          positionProvider = m1.h(handlePosition, handleState)
          composerImpl.d0(positionProvider)
        }
        composerImpl.r(false)
        y3.h.a(positionProvider as m1.h, null, y3.p_2(15), content, composerImpl, (shifted and 0x1c00) or 0x180, 2)
      }
      val scope: g1_2? = composerImpl.t()
      if (scope != null) {
        // The restart scope recomposes this call with the same arguments.
        scope.d = p0_2(handleState, handlePosition, content, changed, 3)
      }
    }
    */

    /** Packs two ints into one long, the first one in the high 32 bits. */
    @JvmStatic
    fun packInts(n: Int, n2: Int): Long {
      // The mask keeps a negative second value from sign-extending into the high half. For
      // example, packInts(1, -1) is 0x00000001FFFFFFFF, not -1.
      return (n.toLong() shl 32) or (n2.toLong() and 0xFFFFFFFFL)
    }

    // Out of the build: R8 merged Compose foundation's internal SelectionHandle (internal API; its only caller, camera2/LocaleUtils, is out of the build too).
    /*
    @JvmStatic
    fun AnchoredPopup(handleState: j0_2, isStartHandle: Boolean, direction: t3.h, handlesCrossed: Boolean, modifier: g2.n_2, composer: u1.l_2, changed: Int) {
      val composerImpl = composer as u1.p_2
      composerImpl.S(-626955031)
      var dirty = if ((changed and 0xe) == 0) {
        (if (composerImpl.f(handleState)) 4 else 2) or changed
      } else {
        changed
      }
      if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composerImpl.g(isStartHandle)) 32 else 16)
      }
      if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composerImpl.f(direction)) 256 else 128)
      }
      if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (composerImpl.g(handlesCrossed)) 2048 else 1024)
      }
      val allDirty = if ((0xe000 and changed) == 0) dirty or (if (composerImpl.f(modifier)) 16384 else 8192) else dirty
      if ((0xb6db and allDirty) == 9362 && composerImpl.z()) {
        composerImpl.M()
      } else {
        // Decides on which side of the anchor the popup is placed
        var anchorRight = false
        val rtl = t3.h.Rtl
        val ltr = t3.h.Ltr
        // For a start handle, the popup anchors right in left-to-right text when the handles are
        // not crossed, or in right-to-left text when they are.
        if (isStartHandle) {
          if (direction == ltr && !handlesCrossed || direction == rtl && handlesCrossed) {
            anchorRight = true
          }
        } else if ((direction != ltr || handlesCrossed) && (direction != rtl || !handlesCrossed)) {
          anchorRight = true
        }
        val alignment = if (anchorRight) m1.i_2.TopRight else m1.i_2.TopLeft
        val viewConfiguration = composerImpl.k(l1_2.p) as s2_2
        Composable(
          handleState,
          alignment,
          c2.i_2.b(composerImpl, 1868300064, m1.b_2(viewConfiguration, modifier, anchorRight, handleState, isStartHandle)),
          composerImpl,
          (allDirty and 0xe) or 0x180
        )
      }
      val scope: g1_2? = composerImpl.t()
      if (scope != null) {
        scope.d = m1.c_2(handleState, isStartHandle, direction, handlesCrossed, modifier, changed)
      }
    }
    */

    // Out of the build: R8 merged Compose foundation's internal selection handle icon (internal API, no caller).
    /*
    @JvmStatic
    fun DrawHandle(modifier: g2.n_2, handleInfo: a3.c_2, flipped: Boolean, composer: u1.l_2, changed: Int) {
      val composerImpl = composer as u1.p_2
      composerImpl.S(2111672474)
      if ((((if (composerImpl.f(modifier)) 4 else 2) or changed or (if (composerImpl.h(handleInfo)) 32 else 16) or (if (composerImpl.g(flipped)) 256 else 128)) and 0x2db) == 146 && composerImpl.z()) {
        composerImpl.M()
      } else {
        BlurSupport.Spacer(
          g2.a_2.b(androidx.compose.foundation.layout.c_2.i(modifier, m1.x_2.a, m1.x_2.b), m1.f_2(handleInfo, flipped)),
          composerImpl
        )
      }
      val scope: g1_2? = composerImpl.t()
      if (scope != null) {
        scope.d = androidx.compose.foundation.lazy.layout.j0_2(modifier, handleInfo, flipped, changed)
      }
    }
    */

    @JvmStatic
    fun applyWindowBlur(window: Window, blurConfig: androidx.viewpager2.widget.WindowBlurConfig): BlurSupportConsumer? {
      // Below API 31, the window gets a computed background instead. The null return means there
      // is no listener to remove.
      if (Build.VERSION.SDK_INT < 31) {
        applyFallbackBlur(window, blurConfig, AtomicBoolean(false))
        return null
      }
      val context = window.context
      val drawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(blurConfig.color)
        val f = blurConfig.cornerRadius
        if (f > 0f) {
          cornerRadius = f
        }
      }
      window.setBackgroundDrawable(drawable)
      val enabled = AtomicBoolean(false)//Java里面的一个基于CAS（无锁）的可变的Boolean，修改无需锁，且全局可见
      val systemBlurEnable = BlurSupportConsumer(context, enabled, drawable, blurConfig, window)
      // This applies the current blur state before the listener is registered, so the window
      // starts in the right state.
      systemBlurEnable.accept(BlurSupport.isCrossWindowBlurEnabled(context))
      try {
        // This uses the application context's manager, as removeBlurListener does, so adding and
        // removing go to the same manager.
        val manager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        if (manager != null) {
          @Suppress("UNCHECKED_CAST")
          manager.addCrossWindowBlurEnabledListener(systemBlurEnable as Consumer<Boolean>)
          // Callers must keep this consumer and pass it to removeBlurListener. Null means nothing
          // was registered.
          return systemBlurEnable
        }
      } catch (throwable: Throwable) {
      }
      return null
    }

    @JvmStatic
    fun applyFallbackBlur(window: Window, blurConfig: androidx.viewpager2.widget.WindowBlurConfig, shouldProcess: AtomicBoolean) {
      window.setBackgroundDrawable(
        GradientDrawable().apply {
          shape = GradientDrawable.RECTANGLE
          setColor(-131191250)
          val f = blurConfig.cornerRadius
          if (f > 0f) {
            cornerRadius = f
          }
        }
      )
      val decorView: View? = window.decorView
      // Not laid out yet: try again once the view has a size
      if (decorView != null && (decorView.width <= 0 || decorView.height <= 0)) {
        decorView.post { applyFallbackBlur(window, blurConfig, shouldProcess) }
        return
      }
      val context = window.context
      val currentDecorView: View? = window.decorView
      // Distances of the window from the left, top, right and bottom screen edges
      val coordinates: IntArray
      // A null decor view skips the retry above and ends up with all-zero insets.
      if (currentDecorView != null && currentDecorView.width > 0 && currentDecorView.height > 0) {
        coordinates = IntArray(4)
        val windowLocation = IntArray(2)
        currentDecorView.getLocationOnScreen(windowLocation)
        // Real screen size (status and navigation bars included), as ScreenUtils last measured it.
        val screenSize = intArrayOf(ScreenUtils.screenWidth, ScreenUtils.realScreenHeight)
        // Each inset is clamped at zero, so a window partly off screen never yields a negative
        // value. For a 1080 wide screen and a window at x=40 with width 1000, left is 40 and right
        // is 40.
        coordinates[0] = windowLocation[0].coerceAtLeast(0)
        coordinates[1] = windowLocation[1].coerceAtLeast(0)
        coordinates[2] = (screenSize[0] - windowLocation[0] - currentDecorView.width).coerceAtLeast(0)
        coordinates[3] = (screenSize[1] - windowLocation[1] - currentDecorView.height).coerceAtLeast(0)
      } else {
        coordinates = intArrayOf(0, 0, 0, 0)
      }
      val left = coordinates[0]
      val top = coordinates[1]
      val right = coordinates[2]
      val bottom = coordinates[3]
      val onResult = FallbackBlurCallback(shouldProcess, window, blurConfig)
      // The blur task gets the window's insets on screen, and FallbackBlurCallback receives its result.
      TaskExecutor.submitWithCallback(BlurBitmapTask(context, blurConfig.color, left, top, right, bottom), TaskDispatcher(onResult, 24))
    }

    // Out of the build: R8 merged Compose runtime composer internals (ComposerImpl, RecomposeScopeImpl are internal; no caller).
    /*
    @JvmStatic
    fun rememberFlagEffect(interactionSource: f1.l_2, composer: u1.l_2, changed: Int): w0 {
      val composerImpl = composer as u1.p_2
      composerImpl.R(-1805515472)
      composerImpl.R(-492369756)
      var state = composerImpl.H()
      val empty = u1.k_2.a
      if (state == empty) {
        // The flag starts false and is remembered across recompositions.
        state = u1.q_2.G(false, u1.p0_2.e)
        composerImpl.d0(state)
      }
      composerImpl.r(false)
      val flagState = state as w0
      composerImpl.R(2084875410)
      val keysChanged = composerImpl.f(interactionSource) or composerImpl.f(flagState)
      var effect = composerImpl.H()
      // The effect is recreated when the interaction source or flag state changes. Otherwise the
      // remembered one is reused.
      if (keysChanged || effect == empty) {
        effect = f1.g_2(interactionSource, flagState, null)
        composerImpl.d0(effect)
      }
      val block = effect as pd.e_2
      composerImpl.r(false)
      u1.q_2.f(interactionSource, block, composerImpl)
      composerImpl.r(false)
      return flagState
    }
    */

    @JvmStatic
    fun copyValidUrlConfigs(list: List<UrlConfig?>): ArrayList<UrlConfig> {
      val arrayList = ArrayList<UrlConfig>()
      // Null entries and entries with an empty url are skipped. The copies carry only title, url
      // and category, so the result does not share objects with the input.
      list.forEach { urlConfig: UrlConfig? ->
        if (urlConfig != null && !TextUtils.isEmpty(urlConfig.url)) {
          val copy = UrlConfig().also {
            it.title = urlConfig.title
            it.url = urlConfig.url
            it.category = urlConfig.category
          }
          arrayList.add(copy)
        }
      }
      return arrayList
    }

    // Out of the build: R8 merged Compose UI internal shadow drawing caches (no public API to map to, no caller).
    /*
    @JvmStatic
    fun createShadowPainter(style: j2.c_2, elevation: Float): m2.f_2 {
      // The elevation is rounded up, then doubled. For example, 3.2 gives 4, so the size is 8.
      val radius = ceil(elevation.toDouble()).toFloat().toInt() * 2
      var shadowCache = l4.g_2.h_2
      var cachedBg = l4.g_2.i
      var shadowPaint = l4.g_2.j
      // The cached bitmap is only replaced when a larger size is needed, so it never shrinks.
      // Every call redraws and returns this one shared instance.
      if (shadowCache == null || cachedBg == null || radius > shadowCache.a.width || radius > shadowCache.a.height) {
        shadowCache = g0_2.e(radius, radius, 1)
        l4.g_2.h_2 = shadowCache
        val emptyCanvas = m2.e_2.a
        cachedBg = m2.d_2()
        cachedBg.a = Canvas(g0_2.j(shadowCache))
        l4.g_2.i = cachedBg
      }
      if (shadowPaint == null) {
        shadowPaint = o2.b_2()
        l4.g_2.j = shadowPaint
      }
      val layoutDirection = style.a.layoutDirection
      val bitmap = shadowCache.a
      val bitmapSize = com.bumptech.glide.IntentAndLogHelpers.b(bitmap.width.toFloat(), bitmap.height.toFloat())
      // Temporarily point the shared draw parameters at the cached bitmap
      val drawParams = shadowPaint.a
      val previousDensity = drawParams.a
      val previousLayoutDirection = drawParams.b
      val previousCanvas = drawParams.c
      val previousSize = drawParams.d
      // The draw parameters belong to the shared paint, and they are restored below. Without that
      // restore, the next user of that paint would draw into the cached bitmap.
      drawParams.a = style
      drawParams.b = layoutDirection
      drawParams.c = cachedBg
      drawParams.d = bitmapSize
      cachedBg.c()
      o2.e_2.a0(shadowPaint, m2.r_2.b, 0L, shadowPaint.h(), 58)
      o2.e_2.a0(shadowPaint, g0_2.c(4278190080L), l2.b_2.b, com.bumptech.glide.IntentAndLogHelpers.b(elevation, elevation), 120)
      o2.e_2.i(shadowPaint, g0_2.c(4278190080L), elevation, a.a_2.b(elevation, elevation), 120)
      cachedBg.m()
      drawParams.a = previousDensity
      drawParams.b = previousLayoutDirection
      drawParams.c = previousCanvas
      drawParams.d = previousSize
      return shadowCache
    }
    */

    // Out of the build: R8 merged CameraX surface combinations (CameraX is not a dependency; no caller).
    /*
    @JvmStatic
    fun buildCaptureConfigs(previewSize: p2_2, captureSize: p2_2): ArrayList<o2_2> {
      val arrayList = ArrayList<o2_2>()
      val priv = r2_2.PRIV
      // There are two combinations, in this order: the preview as PRIV with the capture as JPEG,
      // and the same preview with the capture as JPEG_R.
      val jpegConfigs = arrayOf(e0.s2_2.a(priv, previewSize), e0.s2_2.a(r2_2.JPEG, captureSize))
      arrayList.add(o2_2(jpegConfigs))
      val jpegRConfigs = arrayOf(e0.s2_2.a(priv, previewSize), e0.s2_2.a(r2_2.JPEG_R, captureSize))
      arrayList.add(o2_2(jpegRConfigs))
      return arrayList
    }
    */

    @JvmStatic
    fun getFilledAddIcon(): ImageVector {
      // The icon is built on the first call, and later calls return the same instance.
      val cached = filledAddIcon
      if (cached != null) {
        return cached
      }
      val builder = ImageVector.Builder("Filled.Add", 24.dp, 24.dp, 24.0f, 24.0f, autoMirror = false)
      val defaultFillType = DefaultFillType
      val fill = SolidColor(Color.Black)
      val path = PathBuilder()
      path.moveTo(19.0f, 13.0f)
      path.horizontalLineToRelative(-6.0f)
      path.verticalLineToRelative(6.0f)
      path.horizontalLineToRelative(-2.0f)
      path.verticalLineToRelative(-6.0f)
      path.horizontalLineTo(5.0f)
      path.verticalLineToRelative(-2.0f)
      path.horizontalLineToRelative(6.0f)
      path.verticalLineTo(5.0f)
      path.horizontalLineToRelative(2.0f)
      path.verticalLineToRelative(6.0f)
      path.horizontalLineToRelative(6.0f)
      path.verticalLineToRelative(2.0f)
      path.close()
      builder.addPath(pathData = path.nodes, pathFillType = defaultFillType, fill = fill)
      return builder.build().also { filledAddIcon = it }
    }

    @JvmStatic
    fun getEmojiConsistencySet(): Set<*> {
      try {
        // The class is looked up by name, so any lookup or invoke failure falls through to an
        // empty set.
        val result = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet")
          .invoke(null)
        if (result == null) {
          return Collections.EMPTY_SET
        }
        val set = result as Set<*>
        val iterator = set.iterator()
        // Every element has to be an int[] code point sequence
        do {
          if (!iterator.hasNext()) {
            return set
          }
        } while (iterator.next() is IntArray)
        return Collections.EMPTY_SET
      } catch (throwable: Throwable) {
        return Collections.EMPTY_SET
      }
    }

    // Out of the build: R8 merged CameraX config lookup (CameraX is not a dependency; no caller).
    /*
    @JvmStatic
    fun getOrNull(config: g3.i_2, key: g3.r_2): Any? {
      val value = config.a.get(key)
      return value
    }
    */

    @JvmStatic
    fun getOutlinedSearchIcon(): ImageVector {
      // The icon is built on the first call, and later calls return the same instance.
      val cached = outlinedSearchIcon
      if (cached != null) {
        return cached
      }
      val builder = ImageVector.Builder("Outlined.Search", 24.dp, 24.dp, 24.0f, 24.0f, autoMirror = false)
      val defaultFillType = DefaultFillType
      val fill = SolidColor(Color.Black)
      val path = PathBuilder()
      path.moveTo(15.5f, 14.0f)
      path.horizontalLineToRelative(-0.79f)
      path.lineToRelative(-0.28f, -0.27f)
      path.curveTo(15.41f, 12.59f, 16.0f, 11.11f, 16.0f, 9.5f)
      path.curveTo(16.0f, 5.91f, 13.09f, 3.0f, 9.5f, 3.0f)
      path.reflectiveCurveTo(3.0f, 5.91f, 3.0f, 9.5f)
      path.reflectiveCurveTo(5.91f, 16.0f, 9.5f, 16.0f)
      path.curveToRelative(1.61f, 0.0f, 3.09f, -0.59f, 4.23f, -1.57f)
      path.lineToRelative(0.27f, 0.28f)
      path.verticalLineToRelative(0.79f)
      path.lineToRelative(5.0f, 4.99f)
      path.lineTo(20.49f, 19.0f)
      path.lineToRelative(-4.99f, -5.0f)
      path.close()
      path.moveTo(9.5f, 14.0f)
      path.curveTo(7.01f, 14.0f, 5.0f, 11.99f, 5.0f, 9.5f)
      path.reflectiveCurveTo(7.01f, 5.0f, 9.5f, 5.0f)
      path.reflectiveCurveTo(14.0f, 7.01f, 14.0f, 9.5f)
      path.reflectiveCurveTo(11.99f, 14.0f, 9.5f, 14.0f)
      path.close()
      builder.addPath(pathData = path.nodes, pathFillType = defaultFillType, fill = fill)
      return builder.build().also { outlinedSearchIcon = it }
    }

    /** Returns true and stores the current time when no time was stored yet or [interval] has passed since. */
    @JvmStatic
    fun isCooldownExpired(context: Context, key: String, interval: Long): Boolean {
      val longValue = SettingsStore.getInstance(context).getLong(key)
      Log.i("StartBusiness", key + "1isOverTime lastTime " + longValue)
      // Returns false only when a time is stored and no more than interval has passed. With
      // interval 1000 and stored 5000, a time of 6000 returns false and 6001 returns true. A
      // stored time later than now gives a negative difference, so it returns false.
      if (longValue != 0L && (longValue == 0L || System.currentTimeMillis() - longValue <= interval)) {
        return false
      }
      Log.i("StartBusiness", key + "2isOverTime lastTime " + longValue)
      // The clock is read again here, so the stored value can be slightly later than the one used
      // in the check above.
      SettingsStore.getInstance(context).put(System.currentTimeMillis(), key)
      return true
    }

    @JvmStatic
    fun isPlayPlanSku(sku: String?): Boolean {
      val defaultIfEmpty: String = if (sku == null) {
        ""
      } else {
        // Only the part before the first "|" is compared, ignoring case. For example,
        // "PLAY_MONTHLY|x" matches, while null or "" never does.
        sku.indexOf("|").let { if (it >= 0) sku.substring(0, it) else sku }
      }
      return "play_monthly".equals(defaultIfEmpty, ignoreCase = true) || "play_annual".equals(
          (defaultIfEmpty),
          ignoreCase = true
      ) || "play_lifetime".equals( (defaultIfEmpty), ignoreCase = true)
    }

    // Dash, start, end, connector, other, initial quote and final quote punctuation
    @JvmStatic
    fun isPunctuation(n: Int): Boolean = when (Character.getType(n)) {
      24, 21, 22, 30, 29, 20, 23 -> true
      else -> false
    }

    @JvmStatic
    fun createSelectItem(context: Context, panelType: PanelType, selected: Boolean, runnable: Runnable): DialogSelectItem {
      val item = DialogSelectItem(PanelUtils.buildPanelTitle(context, panelType.name), selected)
      item.setIconResId(PanelUtils.getPanelIconRes(panelType))
      // Only the TV remote panel gets the orange title color.
      if (panelType == PanelType.TV_REMOTE_PANEL) {
        item.setTitleColor(context.resources.getColor(R.color.text_bg_orange))
      }
      item.setmSelectChangeListener(SelectChangeListener(context, panelType, runnable, 6))
      return item
    }

    // Out of the build: R8 merged Compose runtime internal rememberSaveable holder (internal API; no caller).
    /*
    @JvmStatic
    fun rememberSaveableState(inputs: Array<Any?>, saver: aa.n0_2?, init: pd.a_2, composer: u1.l_2, changed: Int): Any? {
      val composerImpl = composer as u1.p_2
      composerImpl.R(441892779)
      // When bit 2 of changed is set, the passed saver is ignored and the default is used.
      val actualSaver = if ((changed and 2) != 0) d2.m_2.a else saver
      val compositeKey = composerImpl.P
      // The composite key in base 36 is the key used to save and restore in the registry.
      val key = compositeKey.toString(36)
      val typedSaver = actualSaver as aa.n0_2
      val registry = composerImpl.k(d2.l_2.a) as d2.j_2?
      composerImpl.R(-492369756)
      var holder = composerImpl.H()
      val empty = u1.k_2.a
      var restored: Any? = null
      if (holder == empty) {
        val saved = registry?.c(key)
        val value = if (saved != null) (typedSaver.c as pd.c_2).invoke(saved) else null
        // A value restored from the registry takes precedence, and init runs only when nothing was
        // saved.
        val initial = value ?: init.invoke()
        val newHolder = d2.b_2(typedSaver, registry, key, initial, inputs)
        composerImpl.d0(newHolder)
        holder = newHolder
      }
      composerImpl.r(false)
      val saveableHolder = holder as d2.b_2
      // If inputs differ from the ones stored with the holder, the stored value is dropped and
      // init runs again.
      if (Arrays.equals(inputs, saveableHolder.e)) {
        restored = saveableHolder.d
      }
      val result = restored ?: init.invoke()
      u1.q_2.g(d2.a_2(saveableHolder, typedSaver, registry, key, result, inputs), composerImpl)
      composerImpl.r(false)
      return result
    }
    */

    @JvmStatic
    fun removeBlurListener(context: Context?, consumer: Consumer<Boolean>?) {
      // A null argument, or API below 31, makes this a no-op. Failures while removing are ignored.
      if (context != null && consumer != null && Build.VERSION.SDK_INT >= 31) {
        try {
          val manager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
          manager?.removeCrossWindowBlurEnabledListener(consumer)
        } catch (throwable: Throwable) {
        }
      }
    }
  }
}
