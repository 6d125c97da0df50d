// Stand-in for the chat SDK: plain records passed to and from the client.
package org.gallarel.rustcomponents.sdk

data class CreateRoomParameters(
    val name: String?,
    val topic: String? = null,
    val isEncrypted: Boolean = false,
    val isDirect: Boolean = false,
    val isSpace: Boolean = false,
    val invite: List<String>? = null,
)

data class UserProfile(val userId: String, val displayName: String?, val avatarUrl: String?)

data class SearchUsersResults(val results: List<UserProfile>, val limited: Boolean)

data class OpenIdToken(val accessToken: String, val tokenType: String, val matrixServerName: String, val expiresInSeconds: ULong)

data class RequestConfigOverride(val retryLimit: UInt?, val timeout: ULong?)

data class RequestConfig(val retryLimit: ULong?, val timeout: ULong?, val maxConcurrentRequests: ULong?, val maxRetryTime: ULong?)

sealed class RtcTransport {
    data class LiveKit(val url: String, val serviceUrl: String) : RtcTransport()

    data class LegacyLiveKit(val url: String, val serviceUrl: String) : RtcTransport()

    data class Custom(val transportType: String, val data: String) : RtcTransport()
}
