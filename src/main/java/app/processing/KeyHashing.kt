package app.processing

import java.security.MessageDigest

/**
 * Disk-cache file names: the hex SHA-256 of the key, so any key gives a safe name.
 */
object KeyHashing {
    @JvmStatic
    fun hash(key: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(key.toByteArray())
        return digest.joinToString("") { "%02x".format(it) }
    }
}
