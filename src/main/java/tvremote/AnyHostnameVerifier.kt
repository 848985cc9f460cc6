package tvremote

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession

/**
 * TVs on the local network present self-signed certificates issued to no host name, so the
 * TV sockets accept any name.
 */
class AnyHostnameVerifier : HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?): Boolean = true
}
