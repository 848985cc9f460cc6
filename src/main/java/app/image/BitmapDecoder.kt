package app.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.FileDescriptor

/**
 * Decodes bitmaps from files, scaled down by a power of two to the requested size. Byte-array
 * decodes lock [lock].
 */
object BitmapDecoder {
    @JvmField
    val lock = Any()

    @JvmStatic
    fun decode(fd: FileDescriptor): Bitmap? = BitmapFactory.decodeFileDescriptor(fd)

    @JvmStatic
    fun decodeSampled(fd: FileDescriptor, size: ImageSize, config: Bitmap.Config?): Bitmap? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFileDescriptor(fd, null, options)
        options.inSampleSize = calculateInSampleSize(options, size.width, size.height)
        options.inJustDecodeBounds = false
        if (config != null) options.inPreferredConfig = config
        return BitmapFactory.decodeFileDescriptor(fd, null, options)
    }

    /** The largest power of two that keeps both sides at least the requested size. */
    @JvmStatic
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        var sample = 1
        if (reqWidth <= 0 || reqHeight <= 0) return sample
        val halfHeight = options.outHeight / 2
        val halfWidth = options.outWidth / 2
        while (halfHeight / sample >= reqHeight && halfWidth / sample >= reqWidth) {
            sample *= 2
        }
        return sample
    }
}
