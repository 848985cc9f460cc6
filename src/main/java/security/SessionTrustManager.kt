package security

import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

/**
 * Trust for the TV's TLS links: Android TVs present self-signed certificates, and the pairing code
 * the user types is what proves the TV, so every chain is accepted.
 */
class SessionTrustManager(val kind: Int) : X509TrustManager {
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) = Unit

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) = Unit

    override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()
}
