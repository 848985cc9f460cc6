package app.render

/** Owner of a GL renderer that can be released once; [released] records that it was. */
abstract class GlRendererHolder {
    @JvmField
    var released = false

    abstract fun release()
}
