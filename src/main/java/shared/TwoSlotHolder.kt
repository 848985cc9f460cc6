package shared

import app.error.PairingException
import java.math.BigInteger
import java.security.MessageDigest
import java.security.cert.Certificate
import java.security.interfaces.RSAPublicKey

/**
 * Two loose slots. For Android TV pairing, first holds this phone's certificate and second the
 * TV's; the pairing secret is the SHA-256 of both RSA keys (modulus, exponent) and the nonce the
 * TV showed as part of its code.
 */
class TwoSlotHolder {
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    /** The nonce is the last two bytes (four hex digits) of the code. */
    @Throws(PairingException::class)
    fun checkSecret(nonce: ByteArray?) {
        if (nonce == null || nonce.size != 2) {
            throw PairingException("Bad pairing code")
        }
    }

    @Throws(PairingException::class)
    fun computeSecret(nonce: ByteArray?): ByteArray {
        checkSecret(nonce)
        val clientKey = (first as? Certificate)?.publicKey as? RSAPublicKey
            ?: throw PairingException("No client certificate")
        val serverKey = (second as? Certificate)?.publicKey as? RSAPublicKey
            ?: throw PairingException("No server certificate")
        val digest = MessageDigest.getInstance("SHA-256")
        digest.update(unsigned(clientKey.modulus))
        digest.update(unsigned(clientKey.publicExponent))
        digest.update(unsigned(serverKey.modulus))
        digest.update(unsigned(serverKey.publicExponent))
        digest.update(nonce)
        return digest.digest()
    }

    /** Big-endian bytes without the sign byte BigInteger adds. */
    private fun unsigned(value: BigInteger): ByteArray {
        val bytes = value.toByteArray()
        var start = 0
        while (start < bytes.size - 1 && bytes[start].toInt() == 0) start++
        return bytes.copyOfRange(start, bytes.size)
    }
}
