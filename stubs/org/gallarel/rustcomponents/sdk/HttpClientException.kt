// Stand-in for the chat SDK's HTTP client: its errors.
package org.gallarel.rustcomponents.sdk

sealed class HttpClientException(message: String) : Exception(message) {
    class FailedToFormatCertificate(val derError: String, val pemError: String) : HttpClientException("der: $derError, pem: $pemError")

    class HttpClientCreation(val error: String) : HttpClientException(error)

    class GetUrl(
        val msg: String,
        @get:JvmName("getStatusCode_XRpZGF0") val statusCode: UShort?,
        val details: String?,
    ) : HttpClientException(msg)

    class FailedToFormatUrl(val url: String, val msg: String) : HttpClientException("$url: $msg")
}
