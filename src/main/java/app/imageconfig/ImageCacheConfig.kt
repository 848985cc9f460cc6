package app.imageconfig

/**
 * Settings of the image disk cache: the folder it lives in.
 */
class ImageCacheConfig(@JvmField val diskCacheDir: String)
