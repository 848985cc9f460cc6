package com.ralderel.talsarex.bigbang

import android.graphics.Bitmap
import android.graphics.Rect
import java.util.UUID

/**
 * Keeps the images BigBang text was recognized from, by token, so the word screen can go back to
 * the picture (and run OCR again in another script). The newest token is the active one; only a
 * few sources are kept, the oldest dropped first.
 */
object ManualOcrSourceStore {

    data class Source(
        val token: String,
        val cachedBitmap: Bitmap,
        val lx: Int,
        val ly: Int,
        val elementId: String?,
        val lockedOnElement: Boolean,
        val depth: Int,
        val position: Int,
        val source: String,
        val callbackFlow: String,
        val cropBounds: Rect?,
        val ocrRecognizerMode: String,
    )

    private const val MAX_SOURCES = 3

    private val sources = LinkedHashMap<String, Source>()

    @Volatile
    private var active: String? = null

    /** Makes a new token and marks it active. */
    @JvmStatic
    @Synchronized
    fun newActiveToken(): String {
        val token = UUID.randomUUID().toString()
        active = token
        return token
    }

    @JvmStatic
    fun activeToken(): String? = active

    @JvmStatic
    @Synchronized
    fun put(source: Source) {
        sources.remove(source.token)
        sources[source.token] = source
        while (sources.size > MAX_SOURCES) {
            val oldest = sources.keys.first()
            sources.remove(oldest)
            if (oldest == active) active = null
        }
    }

    @JvmStatic
    @Synchronized
    fun get(token: String): Source? = sources[token]

    /** The image of a token's source, or null when the token is unknown or the image is gone. */
    @JvmStatic
    @Synchronized
    fun bitmapOf(token: String): Bitmap? = sources[token]?.cachedBitmap?.takeUnless { it.isRecycled }
}
