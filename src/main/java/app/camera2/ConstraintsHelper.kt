/*
 * Implements several camera, cache, loader and encoder interfaces, together with static helpers
 * that build Typefaces and pack width and height bounds into one Long. Among the instance methods,
 * only encode, create and build do work; the others return fixed values, do nothing or throw. In
 * the companion, packSize checks its sizes and calls packConstraints, which asks getConstraintBits
 * how many bits each dimension needs before shifting all four bounds into one value.
 */
package app.camera2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.hardware.camera2.CameraCharacteristics
import android.util.Log
import androidx.camera.camera2.internal.compat.quirk.UseTorchAsFlashQuirk
import androidx.emoji2.text.s_2
import animation.keyframe.Keyframe
import app.callback.TaskDispatcher
import app.camera.EventChannel
import app.clicks.CacheEditor
import app.model.ModelLoader
import app.model.ModelLoaderFactory
import app.model.ModelLoaderRegistry
import app.model.StringOrUrlLoader
import app.model.UrlModel
import app.evtavan.RemoteCallback
import app.units.BitShifts
import bufferio.BufferFiles
import cameracompat.CharacteristicsReader
import camerainternal.FrameSource
import camerautil.CameraConfig
import camerautil.ConfigHolder
import codec.Encoder
import effects.EncoderSupport
import encoding.EncodeOptions
import encoding.ResourceEncoder
import fonts.FontSpec
import fonts.Releasable
import format.TextFormats
import gif.GifHolder
import gif.GifState
import holders.ImageHolder
import resource.ImageSource
import storage.CacheFactory
import storage.CacheSession
import storageimpl.FileCacheSession
import targets.ImageTarget
import util.KeyUtils
import java.io.File
import java.io.IOException
import java.io.InputStream

class ConstraintsHelper(
    @JvmField val value: Int
) : Releasable,
    ModelLoaderFactory,
    ImageTarget,
    RemoteCallback,
    CacheFactory,
    EncoderSupport,
    ResourceEncoder {

    constructor(
        heartbeat: FrameSource,
        props: CharacteristicsReader,
        bus: EventChannel,
        config: ConfigHolder,
        settings: CameraConfig
    ) :
            this(18) {
        val level = props.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) as Int?
        level?.toInt()
        bus.register(UseTorchAsFlashQuirk::class.java)
        KeyUtils.schedule(TaskDispatcher(props, 11))
    }

    constructor() : this(3) {
        s_2()
    }

    override fun onSuccess() {

    }

    override fun create(
        params: CacheEditor
    ): CacheSession {
        // Each CacheEditor field is cast to the type FileCacheSession takes, so a field of another
        // type throws ClassCastException here.
        return FileCacheSession(
            params.holder as Context,
            params.bean as String,
            params.target as ImageHolder,
            params.committed,
        )
    }

    override fun canHandle(aspectRatio: Float): Boolean {
        throw IllegalStateException("not implemented")
    }

    override fun getScale(): Float {
        return 1f
    }

    override fun draw(
        bitmap: Bitmap,
        stream: Encoder
    ) {

    }

    override fun keyframe(): Keyframe {
        throw IllegalStateException("not implemented")
    }

    override fun reset() {

    }

    override fun isEnabled(aspectRatio: Float): Boolean {
        return false
    }

    override fun quality(): Float {
        return 0f
    }

    override fun isEmpty(): Boolean {
        return true
    }

    override fun encode(
        data: Any?,
        file: File?,
        options: EncodeOptions?
    ): Boolean {
        // These casts expect an ImageSource holding a GifHolder whose loader is a GifState; any
        // other shape throws ClassCastException, which the IOException handler does not catch.
        val image = (data as ImageSource).get() as GifHolder
        try {
            // asReadOnlyBuffer gives a view with its own position, so writing it out leaves the
            // decoder's buffer position where it was.
            BufferFiles.write(
                (image.state.loader as GifState).decoder.data.asReadOnlyBuffer(),
                file
            )
            return true
        } catch (e: IOException) {
            // 5 is Log.WARN, so the failure is logged only when the GifEncoder tag allows
            // warnings; the caller gets false either way.
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            return false
        }
    }

    override fun onError(msg: String?) {}

    override fun priority(
        t: EncodeOptions
    ): Int {
        return 1
    }

    override fun build(
        registry: ModelLoaderRegistry
    ): ModelLoader {
        return StringOrUrlLoader(
            registry.build(UrlModel::class.java, InputStream::class.java),
            1
        )
    }

    companion object {

        /**
         * Returns the bits needed so that size plus one fits, since each bound is one below a
         * power of two (8191 = 2^13 - 1, up to 262143 = 2^18 - 1). For example, 8190 gives 13 and
         * 8191 gives 15; 262143 or more throws.
         */
        @JvmStatic
        fun getConstraintBits(size: Int): Int {
            if (size < 8191) {
                return 13
            } else if (size < 32767) {
                return 15
            } else if (size < 65535) {
                return 16
            } else if (size < 262143) {
                return 18
            } else {
                val ss =
                    TextFormats.formatSize(size, "Can't represent a size of ", " in Constraints")
                throw IllegalArgumentException(ss)
            }
        }

        @JvmStatic
        fun createTypeface(
            fontFamilyName: String?,
            fontWeight: FontSpec,
            fontStyle: Int
        ): Typeface? {
            if (fontStyle == 0 && fontWeight == FontSpec.NORMAL && (fontFamilyName == null || fontFamilyName.length == 0)
            ) {
                return Typeface.DEFAULT
            }
            // The family is resolved at style 0 first, and then the numeric weight and italic
            // (only when fontStyle is 1) are applied on top of it.
            val baseFont = if (fontFamilyName == null)
                Typeface.DEFAULT
            else
                Typeface.create(
                    fontFamilyName,
                    0
                )
            return Typeface.create(
                baseFont,
                fontWeight.weight,
                fontStyle == 1
            )
        }

        @JvmStatic
        fun createTypefaceFromStyle(
            c: String?,
            fontWeight: FontSpec,
            fontStyle: Int
        ): Typeface? {
            return if (fontStyle == 0 && fontWeight == FontSpec.NORMAL && (c == null || c.length == 0)
            ) {
                Typeface.DEFAULT
            } else {
                // Weight and style are folded into a single Typeface style int here, rather than
                // passing a numeric weight.
                val typefaceStyle = KeyUtils.resolveStyle(fontWeight, fontStyle)
                // An empty family counts as null here, while createTypeface passes an empty name
                // on to Typeface.create.
                if (c == null || c.length == 0) {
                    Typeface.defaultFromStyle(typefaceStyle)
                } else {
                    Typeface.create(c, typefaceStyle)
                }
            }
        }

        @JvmStatic
        fun packConstraints(
            minWidth: Int,
            maxWidth: Int,
            minHeight: Int,
            maxHeight: Int,
        ): Long {
            // Int.MAX_VALUE as a maximum means unbounded, so the minimum then decides the bit
            // width.
            var finalFloat = maxHeight
            var lastTime = maxWidth
            if (lastTime == Int.MAX_VALUE) {
                lastTime = minWidth
            }
            if (finalFloat == Int.MAX_VALUE) {
                finalFloat = minHeight
            }
            val sizeBits = getConstraintBits(finalFloat)
            val widthBits = getConstraintBits(lastTime)
            // The two bit widths must fit in 31 bits together. For example, 100 by 200 needs 13 +
            // 13 = 26 and passes, while 100000 by 100000 needs 18 + 18 = 36 and throws.
            if (sizeBits + widthBits > 31) {
                val ss = TextFormats.format(
                    lastTime,
                    finalFloat,
                    "Can't represent a width of ", " and height of ", " in Constraints"
                )
                throw IllegalArgumentException(ss)
            } else {
                // The width's bit count becomes a 2-bit tag in the lowest bits. getConstraintBits
                // returns only these four counts, so the else branch is not reached from here.
                val massAsFloat: Long = when (widthBits) {
                    13 -> 3L
                    15 -> 2L
                    16 -> 0L
                    18 -> 1L
                    else -> throw IllegalStateException("Should only have the provided constants.")
                }
                // Maxima are stored plus one so that 0 can mean unbounded; a maximum of 99 is
                // stored as 100.
                val maxBits: Long =
                    if (maxWidth == Int.MAX_VALUE) 0L else maxWidth + 1L
                val heightValue: Long =
                    if (maxHeight == Int.MAX_VALUE) 0L else maxHeight + 1L
                // The tag picks the height offset from BitShifts.shifts. minWidth starts at bit 2,
                // minHeight at shift, maxHeight + 1 at shift + 31, and maxWidth + 1 at bit 33.
                val shift = BitShifts.shifts[massAsFloat.toInt()]
                return (maxBits shl 33) or
                        (massAsFloat or (minWidth.toLong() shl 2)) or
                        (minHeight.toLong() shl shift) or
                        (heightValue shl (shift + 31))
            }
        }

        @JvmStatic
        fun packSize(widthValue: Int, heightValue: Int): Long {
            // Min and max are equal on each axis, so the result is one exact size; for example,
            // packSize(100, 200) packs 100..100 by 200..200.
            if (widthValue >= 0 && heightValue >= 0) {
                return packConstraints(widthValue, widthValue, heightValue, heightValue)
            } else {
                throw IllegalArgumentException(TextFormats.format(widthValue, heightValue, "width(", ") and height(", ") must be >= 0").toString())
            }
        }
    }
}
