/*
 * Decodes barcodes from bitmaps with one lazily built ML Kit scanner limited to ten formats and
 * flags decoded text that looks like a web address. scan maps the detected list to a ScanResult on
 * a single background thread; scanBlocking waits on that task and turns any failure into null.
 */
package com.ralderel.talsarex.bigbang

import android.graphics.Bitmap
import android.net.Uri
import android.util.Patterns
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object MlKitBarcodeEngine {
    data class ScanResult(
        val rawValue: String,
        val isUrl: Boolean
    )

    /**
     * Built on first use, then shared by every scan.
     */
    private val scanner: BarcodeScanner by lazy {
        val options = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(
                Barcode.FORMAT_QR_CODE,
                Barcode.FORMAT_AZTEC,
                Barcode.FORMAT_DATA_MATRIX,
                Barcode.FORMAT_PDF417,
                Barcode.FORMAT_CODE_128,
                Barcode.FORMAT_CODE_39,
                Barcode.FORMAT_EAN_13,
                Barcode.FORMAT_EAN_8,
                Barcode.FORMAT_UPC_A,
                Barcode.FORMAT_UPC_E
            )
            .build()
        BarcodeScanning.getClient(options)
    }

    /**
     * Single thread, so result mappings run one at a time.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun scan(bitmap: Bitmap): Task<ScanResult?> {
        // Rotation 0 treats the bitmap as upright.
        val inputImage = InputImage.fromBitmap(bitmap, 0)
        return scanner.process(inputImage).continueWith(executor) { task ->
            toScanResult(task)
        }
    }

    @JvmStatic
    fun scanBlocking(bitmap: Bitmap): ScanResult? {
        return try {
            // Tasks.await throws on a failed scan or on the main thread, so null means either no
            // barcode or an error.
            Tasks.await(scan(bitmap))
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun looksLikeUrl(value: String): Boolean {
        val normalized = value.trim()
        return Patterns.WEB_URL.matcher(normalized).matches() ||
            normalized.lowercase(Locale.ROOT).startsWith("http://") ||
            normalized.lowercase(Locale.ROOT).startsWith("https://") ||
            normalized.lowercase(Locale.ROOT).startsWith("www.")
    }

    @JvmStatic
    fun toHttpUri(value: String): Uri {
        val normalized = value.trim()
        val lower = normalized.lowercase(Locale.ROOT)
        return if (lower.startsWith("http://") || lower.startsWith("https://")) {
            Uri.parse(normalized)
        } else {
            Uri.parse("https://$normalized")
        }
    }

    // Takes the first barcode with a non-blank raw value.
    private fun toScanResult(task: Task<List<Barcode>>): ScanResult? {
        // On a failed scan, task.result throws, so the error reaches the caller through the
        // returned task.
        val barcode = task.result?.firstNotNullOfOrNull { barcode ->
            barcode.rawValue?.trim()?.takeIf { value -> value.isNotEmpty() }
        } ?: return null
        return ScanResult(barcode, looksLikeUrl(barcode))
    }
}
