package io.element.android.libraries.pushproviders.unifiedpush

import android.content.Context
import android.content.SharedPreferences
import io.element.android.libraries.matrix.api.core.SessionId

/** The unified push state of the app (endpoints, gateways, distributor), kept in shared preferences. */
class SharedPreferencesUnifiedPushStore(
    private val context: Context,
    private val sharedPreferences: SharedPreferences,
) {
    /** The endpoint the distributor gave for the registration made with [clientSecret]. */
    fun getEndpoint(clientSecret: String): String? = sharedPreferences.getString(PREFIX_ENDPOINT + clientSecret, null)

    fun storeUpEndpoint(clientSecret: String, endpoint: String?) {
        sharedPreferences.edit().putString(PREFIX_ENDPOINT + clientSecret, endpoint).apply()
    }

    /** The push gateway that the pusher of the registration made with [clientSecret] sends to. */
    fun getPushGateway(clientSecret: String): String? = sharedPreferences.getString(PREFIX_GATEWAY + clientSecret, null)

    fun storePushGateway(clientSecret: String, gateway: String?) {
        sharedPreferences.edit().putString(PREFIX_GATEWAY + clientSecret, gateway).apply()
    }

    /** The distributor (its package) that the session chose. */
    fun getDistributorValue(sessionId: SessionId): String? = sharedPreferences.getString(PREFIX_DISTRIBUTOR + sessionId.value, null)

    fun setDistributorValue(sessionId: SessionId, value: String?) {
        sharedPreferences.edit().putString(PREFIX_DISTRIBUTOR + sessionId.value, value).apply()
    }

    private companion object {
        const val PREFIX_ENDPOINT = "UP_ENDPOINT_"
        const val PREFIX_GATEWAY = "PUSH_GATEWAY_"
        const val PREFIX_DISTRIBUTOR = "DISTRIBUTOR_"
    }
}
