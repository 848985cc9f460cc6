/*
 * Renders the OCR section of a settings screen inside a settings card, as the content of one
 * lazy-list item. The constructor takes the UI state holders, the persisted settings and an
 * image-picker launcher. invoke reads the current state values and wires each callback, so one
 * user choice updates both the on-screen state and the stored setting.
 */
package com.ralderel.talsarex.bigbang

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.settings.ui.SettingsSectionCard
import com.ralderel.talsarex.bigbang.data.BigBangSettings
import com.ralderel.talsarex.bigbang.service.ShizukuScreenshotCapture

/**
 * Implements the composable LazyItemScope item function type directly, so an instance can be
 * passed wherever a lazy list item's content lambda is expected.
 */
class OcrSettingsItem(
    private val ocrModes: List<OcrLanguageOption>,
    private val screenshotModes: List<OcrLanguageOption>,
    private val selectedOcrMode: MutableState<String>,
    private val selectedScreenshotMode: MutableState<String>,
    private val shizukuStatus: MutableState<ShizukuScreenshotCapture.Status>,
    private val accessibilityEnabled: MutableState<Boolean>,
    private val settings: BigBangSettings,
    private val pickOcrImageLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val context: Context,
):@Composable (LazyItemScope) -> Unit{
    @Composable
    override fun invoke(p1: LazyItemScope) {
        SettingsSectionCard {
            // Reading each .value here ties this composition to those states, so changing any of
            // them redraws the section. The Shizuku status is read again right after the
            // permission request. The picked image Uri goes to the launcher's own registered
            // callback, not to this class.
            OcrSection(
                selectedOcrMode = selectedOcrMode.value,
                ocrModes = ocrModes,
                selectedScreenshotMode = selectedScreenshotMode.value,
                screenshotModes = screenshotModes,
                shizukuStatus = shizukuStatus.value,
                accessibilityEnabled = accessibilityEnabled.value,
                onOcrModeSelected = { value ->
                    selectedOcrMode.value = value
                    settings.ocrRecognizerMode = value
                },
                onScreenshotModeSelected = { value ->
                    selectedScreenshotMode.value = value
                    settings.screenshotMode = value
                },
                onPickTestImage = {
                    pickOcrImageLauncher.launch("image/*")
                },
                onRequestShizuku = {
                    ShizukuScreenshotCapture.requestPermission()
                    shizukuStatus.value = ShizukuScreenshotCapture.getStatus()
                },
                onOpenAccessibilitySettings = {
                    BigBangApi.openAccessibilitySettings(context)
                },
            )
        }
    }

}
