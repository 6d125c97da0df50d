package io.element.android.libraries.matrix.impl.util

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URI
import javax.net.ssl.HttpsURLConnection

/**
 * The rules every direct request to the app's own services follows: https only, no redirects
 * (a bearer token is never replayed to another origin), and bodies read up to a fixed size.
 */
object TuBodyHttpSecurity {
    private const val MAX_BODY_BYTES = 1024 * 1024

    /** An https connection with the bearer token set; any other scheme is refused. */
    @JvmStatic
    @Throws(IOException::class)
    fun openSafeConnection(method: String?, url: String?, timeoutMillis: Int, accessToken: String?): HttpsURLConnection {
        val uri = runCatching { URI.create(url.orEmpty()) }.getOrElse { throw IOException("Invalid URL", it) }
        if (!uri.scheme.equals("https", ignoreCase = true) || uri.host.isNullOrEmpty()) {
            throw IOException("Only https URLs are allowed")
        }
        val connection = uri.toURL().openConnection() as HttpsURLConnection
        connection.requestMethod = method ?: "GET"
        connection.connectTimeout = timeoutMillis
        connection.readTimeout = timeoutMillis
        connection.instanceFollowRedirects = false
        connection.useCaches = false
        if (accessToken != null) connection.setRequestProperty("Authorization", "Bearer $accessToken")
        return connection
    }

    /** The stream as UTF-8 text (empty for no stream); a body above the limit is an IOException. */
    @JvmStatic
    @Throws(IOException::class)
    fun readBoundedUtf8(stream: InputStream?): String {
        if (stream == null) return ""
        return stream.use { input ->
            val out = ByteArrayOutputStream()
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                if (out.size() + read > MAX_BODY_BYTES) throw IOException("Response body too large")
                out.write(buffer, 0, read)
            }
            out.toString(Charsets.UTF_8.name())
        }
    }
}
