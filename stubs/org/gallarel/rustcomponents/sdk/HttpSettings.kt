// Stand-in for the chat SDK's HTTP client: its settings.
package org.gallarel.rustcomponents.sdk

data class HttpSettings(
    val disableSslVerification: Boolean,
    val proxy: String?,
    val userAgent: String?,
    val additionalRootCertificates: List<HttpCertificate>?,
    val disableBuiltInRootCertificates: Boolean,
)
