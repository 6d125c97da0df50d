package io.element.android.libraries.pushproviders.unifiedpush

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import retrofit2.http.GET

/** The discovery endpoint of a push server: does it relay Matrix pushes? */
interface UnifiedPushApi {
    @GET("_matrix/push/v1/notify")
    suspend fun discover(): DiscoveryResponse
}

@Serializable
data class DiscoveryResponse(
    @SerialName("unifiedpush") val unifiedpush: DiscoveryUnifiedPush = DiscoveryUnifiedPush(),
)

@Serializable
data class DiscoveryUnifiedPush(
    @SerialName("gateway") val gateway: String = "",
)
