package app.preview

/** Owner of a camera preview renderer that can be released once; [released] records that it was. */
abstract class PreviewRendererHolder {
    @JvmField
    var released = false

    abstract fun release()
}
