/*
 * Finds TV remote services on one host in two passes. The first is a TCP connect scan over every
 * port that any probed protocol lists; the second checks, for each protocol, the first open port
 * it lists. Roku, Samsung and Sony are confirmed through httpRequest, and their replies are parsed
 * with the regex-based JSON and XML helpers. Android TV, LG webOS and VIDAA are reported on an
 * open port alone. Every network call shares one timeout, and failures surface as null or false
 * rather than exceptions, so a silent host yields an empty list.
 */
package app.evtavan

import com.talsarex.features.tvremote.TvRemoteProtocol
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.Locale
import java.util.regex.Pattern

object EvtaVan {

    /**
     * This list holds the same six protocols as probeProtocols in another order; discoverDevices
     * reads only probeProtocols.
     */
    val allProtocols: List<TvRemoteProtocol> = kotlin.collections.listOf(
        TvRemoteProtocol.ANDROID_TV,
        TvRemoteProtocol.VIDAA,
        TvRemoteProtocol.SAMSUNG_TIZEN,
        TvRemoteProtocol.SONY_IRCC,
        TvRemoteProtocol.LG_WEBOS,
        TvRemoteProtocol.ROKU
    )

    // Order in which protocols are probed
    val probeProtocols: List<TvRemoteProtocol> = kotlin.collections.listOf(
        TvRemoteProtocol.VIDAA,
        TvRemoteProtocol.ROKU,
        TvRemoteProtocol.LG_WEBOS,
        TvRemoteProtocol.SAMSUNG_TIZEN,
        TvRemoteProtocol.ANDROID_TV,
        TvRemoteProtocol.SONY_IRCC
    )

    /**
     * Union of every probed protocol's ports in probe order with repeats dropped, so each port is
     * connected to only once. For example, port lists [a, b] and [b, c] give [a, b, c].
     */
    val probePorts: List<Int> = probeProtocols.flatMap { it.probePorts.toList() }.distinct()

    /**
     * The scan runs one port at a time, so a host with every port closed can take up to timeoutMs
     * per distinct probe port. Results follow probeProtocols order, with at most one entry per
     * protocol.
     */
    fun discoverDevices(timeoutMs: Int, host: String): List<DetectedTvService> {
        // Insertion-ordered set of the ports that accepted a connection; later steps only test
        // membership.
        val ports = linkedSetOf<Int>()
        for (port in probePorts) {
            if (isPortOpen(port, timeoutMs, host)) {
                ports.add(port)
            }
        }

        // With no open port no protocol can match, so the HTTP phase is skipped.
        if (ports.isEmpty()) {
            return emptyList()
        }

        val services = mutableListOf<DetectedTvService>()

        for (protocol in probeProtocols) {
            for (port in protocol.probePorts) {
                // Closed ports are skipped, and the first open one decides the protocol, because
                // every path through the when ends in a break.
                if (!ports.contains(port)) continue

                when (protocol) {
                    TvRemoteProtocol.ROKU -> {
                        // A failed request breaks out of this protocol's port loop, so Roku's
                        // other ports are not tried. A reply counts as Roku when it has a
                        // device-info element plus a roku mention, a vendor-name tag or a
                        // model-name tag, all compared in lower case.
                        val response = httpRequest("http://$host:$port/query/device-info", "GET", null, "text/plain", timeoutMs)
                            ?: break
                        val text: String = response.second

                        val lower: String = text.lowercase(Locale.US)
                        val matches: Boolean = lower.contains("<device-info", false) &&
                            (lower.contains("roku", false) || lower.contains("<vendor-name>", false) || lower.contains("<model-name>", false))

                        if (matches) {
                            // The name falls back from user-device-name to friendly-device-name to
                            // model-name, and stays null if none has non-blank text.
                            var name: String? = text.extractXmlTag("user-device-name")
                            if (name == null) {
                                name = text.extractXmlTag("friendly-device-name")
                                if (name == null) {
                                    name = text.extractXmlTag("model-name")
                                }
                            }

                            services.add(
                                DetectedTvService(
                                    protocol,
                                    port,
                                    name
                                )
                            )
                        }
                    }

                    TvRemoteProtocol.SAMSUNG_TIZEN -> {
                        var detected = false
                        // Device info comes from port 8001 even when the chosen open port is a
                        // different one, and is fetched only if 8001 accepted a connection.
                        val keepAlive = if (ports.contains(8001)) {
                            val response = httpRequest("http://$host:8001/api/v2/", "GET", null, "text/plain", timeoutMs)
                            response?.second
                        } else {
                            null
                        }

                        // The reply must be a JSON object with a "device" key that also mentions
                        // SmartTV, an "id" or "name" key, or samsung in any case. The name prefers
                        // "name" over "model".
                        if (keepAlive != null && keepAlive.trim().startsWith("{", false) && keepAlive.contains("\"device\"", false)) {
                            val shouldDetect: Boolean = if (keepAlive.contains("SmartTV", false) || keepAlive.contains("\"id\"", false) || keepAlive.contains("\"name\"", false)) {
                                true
                            } else {
                                val lower: String = keepAlive.lowercase(Locale.US)
                                lower.contains("samsung", false)
                            }

                            if (shouldDetect) {
                                var name: String? = keepAlive.extractJsonString("name")
                                if (name == null) {
                                    name = keepAlive.extractJsonString("model")
                                }

                                services.add(
                                    DetectedTvService(
                                        protocol,
                                        port,
                                        name
                                    )
                                )
                                detected = true
                            }
                        }

                        // If there is no reply from 8001 but 8001 or 8002 is open, the service is
                        // still reported, without a name. A reply that arrived but failed the
                        // checks adds nothing.
                        if (!detected && keepAlive == null && (ports.contains(8001) || ports.contains(8002))) {
                            services.add(
                                DetectedTvService(
                                    protocol,
                                    port,
                                    null
                                )
                            )
                        }
                    }

                    TvRemoteProtocol.SONY_IRCC -> {
                        // Sends a getSystemInformation JSON-RPC call. As with Roku, a transport
                        // failure ends the checks for this protocol.
                        val response = httpRequest(
                            "http://$host:$port/sony/system",
                            "POST",
                            "{\"method\":\"getSystemInformation\",\"params\":[],\"id\":1,\"version\":\"1.0\"}",
                            "application/json",
                            timeoutMs
                        ) ?: break

                        val statusCode: Int = response.first
                        val text: String = response.second

                        // The name prefers the "model" string over "product".
                        if (statusCode.isSonyDevice(text)) {
                            services.add(
                                DetectedTvService(
                                    protocol,
                                    port,
                                    text.let { body ->
                                        if (body.extractJsonString("model") == null) body.extractJsonString("product") else body.extractJsonString(
                                            "model"
                                        )
                                    }
                                )
                            )
                        }
                    }

                    TvRemoteProtocol.ANDROID_TV,
                    TvRemoteProtocol.LG_WEBOS,
                    TvRemoteProtocol.VIDAA -> {
                        // Port is open, can't verify protocol — just add it
                        services.add(
                            DetectedTvService(
                                protocol,
                                port,
                                null
                            )
                        )
                    }

                    else -> {}
                }

                // Only the first open port of each protocol is checked
                break
            }
        }

        return services
    }

    /**
     * Returns the status code and the whole body decoded as UTF-8, without following redirects or
     * using caches. Codes of 400 and above read the error stream, and a missing stream gives an
     * empty body. Any exception, such as a timeout or refused connection, returns null, and the
     * connection is disconnected in every case.
     */
    fun httpRequest(
        url: String,
        method: String,
        body: String?,
        contentType: String?,
        timeoutMs: Int
    ): Pair<Int, String>? {
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = method
            connection.connectTimeout = timeoutMs
            connection.readTimeout = timeoutMs
            connection.instanceFollowRedirects = false
            connection.useCaches = false
            connection.setRequestProperty("Accept", "*/*")

            if (body != null) {
                connection.doOutput = true
                // Content-Type is only sent with a body, so contentType is ignored when body is
                // null.
                connection.setRequestProperty("Content-Type", contentType)
                connection.outputStream.use { os ->
                    os.write(body.toByteArray(StandardCharsets.UTF_8))
                }
            }

            val responseCode = connection.responseCode
            val stream = if (responseCode >= 400) connection.errorStream else connection.inputStream
            val responseBody = stream?.use { inputStream ->
                inputStream.bufferedReader(StandardCharsets.UTF_8).readText()
            } ?: ""

            Pair(responseCode, responseBody)
        } catch (e: Exception) {
            null
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * Checks whether a TCP connection completes within timeoutMs, then closes the socket. Refusal,
     * timeout, an unresolvable host or any other exception gives false.
     */
    fun isPortOpen(port: Int, timeoutMs: Int, host: String): Boolean {
        return try {
            val socket = Socket()
            socket.use {
                socket.connect(InetSocketAddress(host, port), timeoutMs)
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Finds the first "key": "value" pair at any nesting depth, allowing whitespace around the
     * colon. For example, name on {"name":" Den "} gives "Den". An empty or blank string, or a
     * non-string value such as a number, gives null.
     */
    fun String.extractJsonString(key: String): String? {
        val pattern = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"([^\"]+)\"")
        val matcher = pattern.matcher(this)
        return if (matcher.find()) {
            val value: String = matcher.group(1).trim()
            if (value.isNotBlank()) value else null
        } else null
    }

    /**
     * A loose shape check: the trimmed body starts with { and contains the text "result", "error"
     * or "id".
     */
    fun String.isJsonRpcResponse(): Boolean {
        return this.trim().startsWith("{", false) && (this.contains("\"result\"", false) || this.contains("\"error\"", false) || this.contains("\"id\"", false))
    }

    /**
     * The receiver is the HTTP status. A 401 or 403 counts when the body looks like JSON-RPC or
     * contains Forbidden in any case. A 2xx needs a JSON-RPC body that also mentions macAddr,
     * generation, "product" or "model". For example, 200 with {"result":[{"product":"TV"}],"id":1}
     * is true, while any 500 is false.
     */
    fun Int.isSonyDevice(response: String): Boolean {
        return if (this == 401 || this == 403) {
            response.isJsonRpcResponse() || response.contains("Forbidden", true)
        } else if (this in 200..299 && response.isJsonRpcResponse()) {
            if (response.contains("macAddr", true) || response.contains("\"product\"", false) || response.contains("generation", true) || response.contains(
                    "\"model\"",
                    false
                )
            ) {
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * Returns the trimmed text of the first tag element that holds no nested markup. For example,
     * model-name on <model-name> Den </model-name> gives "Den"; blank content gives null.
     */
    fun String.extractXmlTag(tag: String): String? {
        val pattern = Pattern.compile("<$tag>\\s*([^<]+)\\s*</$tag>", 66)
        val matcher = pattern.matcher(this)
        return if (matcher.find()) {
            val value: String = matcher.group(1).trim()
            if (value.isNotBlank()) value else null
        } else null
    }

}
