/*
 * Reduces a user-typed host, URL or host:port string to a bare host name or IP literal, trying URI
 * parsing first and falling back to manual string cutting.
 */
package app.evtavan

import java.net.URI

object HostParser {
    val URL_SCHEME_PATTERN = Regex("^[A-Za-z][A-Za-z0-9+.-]*://")
    val HEX6_PATTERN = Regex("^[0-9A-F]{6}$")
    val TOKEN_PATTERN = Regex("^[\\x21-\\x7E]{4,32}$")
    val PIN_PATTERN = Regex("^[0-9]{4}$")

    fun extractHost(rawHost: String): String {
        val trimmed = rawHost.trim()
        if (trimmed.isEmpty()) return ""

        if (URL_SCHEME_PATTERN.containsMatchIn(trimmed)) {
            val parsed = runCatching { URI(trimmed) }.getOrNull()
            val host = parsed?.host
            if (!host.isNullOrBlank()) return host.removePrefix("[").removeSuffix("]")
        }

        val withoutScheme = trimmed.removePrefix("//")
            .substringBefore('/')
            .substringBefore('?')
            .substringBefore('#')
            .substringAfterLast('@')
            .trim()
        // Bracketed IPv6 literal, possibly followed by a port.
        if (withoutScheme.startsWith("[")) {
            val closing = withoutScheme.indexOf(']')
            // The closing index must be above 1 so that "[]" is not returned as an empty host.
            // Example: "[::1]:80" gives "::1".
            if (closing > 1) return withoutScheme.substring(1, closing)
        }

        val colonCount = withoutScheme.count { it == ':' }
        return if (colonCount == 1) {
            withoutScheme.substringBefore(':').trim()
        } else {
            withoutScheme.removePrefix("[").removeSuffix("]")
        }
    }
}
