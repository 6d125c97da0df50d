// Stand-in for the chat SDK's HTTP client: its errors.
package org.gallarel.rustcomponents.sdk

sealed class HttpClientException(message: String) : Exception(message) {
    class FailedToFormatCertificate(val derError: String, val pemError: String) : HttpClientException("der: $derError, pem: $pemError")

    class HttpClientCreation(val error: String) : HttpClientException(error)

    /** Its constructor is also exposed to Java with the status code boxed (the converter builds it). */
    @OptIn(ExperimentalStdlibApi::class)
    class GetUrl @JvmExposeBoxed constructor(
        val msg: String,
        @get:JvmName("getStatusCode_XRpZGF0") val statusCode: UShort?,
        val details: String?,
    ) : HttpClientException(msg)

    class FailedToFormatUrl(val url: String, val msg: String) : HttpClientException("$url: $msg")
}
