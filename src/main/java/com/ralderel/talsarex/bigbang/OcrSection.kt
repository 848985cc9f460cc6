package com.ralderel.talsarex.bigbang

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.settings.ui.LocalSettingsColors
import app.settings.ui.OptionGroup
import app.settings.ui.SettingsClickRow
import app.settings.ui.SettingsRowSeparator
import app.settings.ui.SettingsSectionEnd
import app.settings.ui.SettingsSwitchRowWithIcon
import com.ralderel.talsarex.bigbang.service.ShizukuScreenshotCapture

/**
 * The OCR section of BigBang's settings: the OCR script and the screenshot mode as choices, the
 * Shizuku and accessibility states with the taps that fix them, and a test image pick for OCR.
 */
@Composable
internal fun OcrSection(
    selectedOcrMode: String,
    ocrModes: List<OcrLanguageOption>,
    selectedScreenshotMode: String,
    screenshotModes: List<OcrLanguageOption>,
    shizukuStatus: ShizukuScreenshotCapture.Status,
    accessibilityEnabled: Boolean,
    onOcrModeSelected: (String) -> Unit,
    onScreenshotModeSelected: (String) -> Unit,
    onPickTestImage: () -> Unit,
    onRequestShizuku: () -> Unit,
    onOpenAccessibilitySettings: () -> Unit,
) {
    val accent = Color(LocalSettingsColors.current.accent.toULong())
    SettingsSwitchRowWithIcon(stringResource(R.string.ocr_section_title), stringResource(R.string.ocr_section_summary), null, accent) {
        OptionGroup(ocrModes.map { it.title }, ocrModes.indexOfFirst { it.value == selectedOcrMode }) {
            onOcrModeSelected(ocrModes[it].value)
        }
    }
    SettingsClickRow(stringResource(R.string.ocr_debug_pick_image_button), onPickTestImage, null, accent)
    SettingsSectionEnd()
    SettingsSwitchRowWithIcon(stringResource(R.string.screenshot_mode_title), stringResource(R.string.screenshot_mode_summary), null, accent) {
        OptionGroup(screenshotModes.map { it.title }, screenshotModes.indexOfFirst { it.value == selectedScreenshotMode }) {
            onScreenshotModeSelected(screenshotModes[it].value)
        }
    }
    SettingsRowSeparator()
    val shizukuText = when (shizukuStatus) {
        ShizukuScreenshotCapture.Status.READY -> R.string.shizuku_status_ready
        ShizukuScreenshotCapture.Status.PERMISSION_REQUIRED -> R.string.shizuku_request_permission
        else -> R.string.shizuku_status_service_unavailable
    }
    SettingsClickRow(stringResource(R.string.shizuku_status_title) + ": " + stringResource(shizukuText), onRequestShizuku, null, accent)
    val accessibilityText =
        if (accessibilityEnabled) R.string.screenshot_accessibility_ready else R.string.screenshot_accessibility_denied
    SettingsClickRow(
        stringResource(R.string.screenshot_accessibility_status_title) + ": " + stringResource(accessibilityText),
        onOpenAccessibilitySettings,
        null,
        accent,
    )
}
