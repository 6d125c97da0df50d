// Stand-in for the chat SDK's HTTP client: plain GET requests with the given settings.
package org.gallarel.rustcomponents.sdk

import java.net.HttpURLConnection
import java.net.URI

class HttpClient private constructor(private val settings: HttpSettings, private val config: RequestConfig?) : Disposable, AutoCloseable {
    /**
     * Only the user agent and the timeout are applied to the request. The proxy, SSL and
     * root-certificate settings are ignored here, whereas the library's client applies them.
     */
    fun getUrl(url: String): ByteArray {
        val connection = try {
            URI(url).toURL().openConnection() as HttpURLConnection
        } catch (e: Exception) {
            throw HttpClientException.FailedToFormatUrl(url, e.message ?: e.toString())
        }
        try {
            settings.userAgent?.let { connection.setRequestProperty("User-Agent", it) }
            config?.timeout?.let {
                connection.connectTimeout = it.toInt()
                connection.readTimeout = it.toInt()
            }
            val code = connection.responseCode
            if (code !in 200..299) {
                val details = connection.errorStream?.readBytes()?.toString(Charsets.UTF_8)
                throw HttpClientException.GetUrl("HTTP $code", code.toUShort(), details)
            }
            return connection.inputStream.use { it.readBytes() }
        } catch (e: HttpClientException) {
            throw e
        } catch (e: Exception) {
            throw HttpClientException.GetUrl(e.message ?: e.toString(), null, null)
        } finally {
            connection.disconnect()
        }
    }

    override fun destroy() = Unit

    override fun close() = destroy()

    companion object {
        fun fromSettings(settings: HttpSettings, config: RequestConfig?): HttpClient = HttpClient(settings, config)
    }
}
