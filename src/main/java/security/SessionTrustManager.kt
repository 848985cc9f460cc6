package security

import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager
import store.Container

/**
 * Trust for the TV's TLS links: Android TVs present self-signed certificates, and the pairing code
 * the user types is what proves the TV, so the pairing link accepts every chain. A link given the
 * host of a paired TV takes only the certificate that pairing proved there.
 */
class SessionTrustManager @JvmOverloads constructor(val kind: Int, val host: String? = null) : X509TrustManager {
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) = Unit

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        val pinned = host?.let { Container.pinned(it) } ?: return
        if (chain.isNullOrEmpty() || chain[0] != pinned) throw CertificateException("Not the paired TV's certificate")
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()
}
