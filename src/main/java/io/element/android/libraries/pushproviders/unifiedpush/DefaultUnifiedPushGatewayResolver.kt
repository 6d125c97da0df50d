package io.element.android.libraries.pushproviders.unifiedpush

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.net.URL

/**
 * Finds the Matrix push gateway for a distributor's endpoint: the push server that gave the
 * endpoint is asked whether it relays Matrix pushes itself (its discovery answer says gateway
 * "matrix"); if so, its own notify URL is the gateway.
 */
class DefaultUnifiedPushGatewayResolver(
    private val unifiedPushApiFactory: DefaultUnifiedPushApiFactory,
    private val coroutineDispatchers: CoroutineDispatchers,
) {
    sealed interface Result

    /** The push server relays Matrix pushes at [gateway]. */
    data class Gateway(val gateway: String) : Result

    /** The push server answered, but relays no Matrix pushes. */
    data object NoMatrixGatewayResp : Result

    /** The endpoint is no URL. */
    data object ErrorInvalidUrl : Result

    /** The push server could not be asked. */
    data class Error(val cause: Throwable) : Result

    suspend fun getGateway(endpoint: String): Result = withContext(coroutineDispatchers.io) {
        val baseUrl = try {
            val url = URL(endpoint)
            val port = if (url.port != -1) ":${url.port}" else ""
            "${url.protocol}://${url.host}$port/"
        } catch (e: Exception) {
            return@withContext ErrorInvalidUrl
        }
        try {
            val response = unifiedPushApiFactory.create(baseUrl).discover()
            if (response.unifiedpush.gateway == "matrix") {
                Gateway(baseUrl + "_matrix/push/v1/notify")
            } else {
                NoMatrixGatewayResp
            }
        } catch (e: HttpException) {
            if (e.code() == 404) NoMatrixGatewayResp else Error(e)
        } catch (e: Exception) {
            Error(e)
        }
    }
}
