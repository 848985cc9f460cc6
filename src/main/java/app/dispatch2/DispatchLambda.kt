package app.dispatch2

import com.talsarex.network.config.UrlConfig

/**
 * One-argument callback R8 merged from several lambdas; kind picks the body.
 * Kind 14: list filter that matches the web link being removed (the same UrlConfig, or any
 * UrlConfig with the removed url).
 */
class DispatchLambda(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return when (kind) {
            14 -> {
                val removedUrl = first as String?
                item === second || (item is UrlConfig && item.url == removedUrl)
            }
            else -> throw IllegalStateException("DispatchLambda kind $kind has no body")
        }
    }
}
