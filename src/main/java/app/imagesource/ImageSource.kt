package app.imagesource

/**
 * Where an image comes from: an open file stream, or the bytes in memory.
 */
class ImageSource(@JvmField var stream: Any? = null, @JvmField var bytes: Any? = null)
