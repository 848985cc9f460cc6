package app.support

/**
 * How an image is decoded: the target size (app.image.ImageSize) and the Bitmap.Config; either may
 * be null.
 */
class DecodeOptions(@JvmField var size: Any? = null, @JvmField var config: Any? = null)
