package store

import java.io.ByteArrayOutputStream
import java.io.File
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.SecureRandom
import java.security.Signature
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Holder of process-wide values by kind. Kind 9 is the Android TV remote's client identity: a
 * KeyStore with one RSA key and its self-signed certificate, which the TLS links to the TV's
 * pairing (6467) and remote (6466) ports present. Kept in keyStoreFile (made and saved there on
 * first use), so the TV sees the same client certificate on pairing and after every restart. The
 * file also keeps each paired TV's certificate.
 */
class Container(val kind: Int) {
    val content: Any
        get() = when (kind) {
            9 -> clientKeyStore
            else -> throw IllegalArgumentException("No content of kind $kind")
        }

    companion object {
        const val ALIAS = "atvremote"

        /** The file the identity is kept in; TvRemoteSession names it before it connects. */
        @Volatile
        var keyStoreFile: File? = null

        val clientKeyStore: KeyStore
            get() {
                val file = keyStoreFile!!
                if (!file.exists()) {
                    val made = makeKeyStore()
                    file.outputStream().use { made.store(it, CharArray(0)) }
                }
                return KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, CharArray(0)) } }
            }

        /** The TV's certificate that pairing at host proved, kept in the same file; null before pairing. */
        fun pinned(host: String): Certificate? = clientKeyStore.getCertificate("tv:$host")

        fun pin(host: String, certificate: Certificate) {
            val store = clientKeyStore
            store.setCertificateEntry("tv:$host", certificate)
            keyStoreFile!!.outputStream().use { store.store(it, CharArray(0)) }
        }

        fun makeKeyStore(): KeyStore {
            val generator = KeyPairGenerator.getInstance("RSA")
            generator.initialize(2048, SecureRandom())
            val pair = generator.generateKeyPair()
            val now = System.currentTimeMillis()
            val algorithm = der(0x30, oid(byteArrayOf(0x2A, 0x86.toByte(), 0x48, 0x86.toByte(), 0xF7.toByte(), 0x0D, 0x01, 0x01, 0x0B)), byteArrayOf(0x05, 0x00))
            val name = der(0x30, der(0x31, der(0x30, oid(byteArrayOf(0x55, 0x04, 0x03)), der(0x0C, ALIAS.toByteArray()))))
            val validity = der(0x30, time(Date(now - 86_400_000L)), time(Date(now + 3650L * 86_400_000L)))
            val serial = der(0x02, BigInteger.valueOf(now).toByteArray())
            val tbs = der(0x30, der(0xA0, der(0x02, byteArrayOf(2))), serial, algorithm, name, validity, name, pair.public.encoded)
            val signer = Signature.getInstance("SHA256withRSA")
            signer.initSign(pair.private)
            signer.update(tbs)
            val signature = byteArrayOf(0) + signer.sign()
            val encoded = der(0x30, tbs, algorithm, der(0x03, signature))
            val certificate: Certificate = CertificateFactory.getInstance("X.509").generateCertificate(encoded.inputStream())
            val store = KeyStore.getInstance("PKCS12")
            store.load(null, null)
            store.setKeyEntry(ALIAS, pair.private, "".toCharArray(), arrayOf(certificate))
            return store
        }

        fun oid(body: ByteArray): ByteArray = der(0x06, body)

        fun time(date: Date): ByteArray {
            val format = SimpleDateFormat("yyMMddHHmmss'Z'", Locale.US)
            format.timeZone = TimeZone.getTimeZone("UTC")
            return der(0x17, format.format(date).toByteArray())
        }

        /** One DER element: tag, definite length, then the parts one after another. */
        fun der(tag: Int, vararg parts: ByteArray): ByteArray {
            val body = ByteArrayOutputStream()
            parts.forEach { body.write(it) }
            val out = ByteArrayOutputStream()
            out.write(tag)
            val size = body.size()
            if (size < 0x80) {
                out.write(size)
            } else {
                val len = BigInteger.valueOf(size.toLong()).toByteArray().dropWhile { it == 0.toByte() }
                out.write(0x80 or len.size)
                len.forEach { out.write(it.toInt()) }
            }
            body.writeTo(out)
            return out.toByteArray()
        }
    }
}
