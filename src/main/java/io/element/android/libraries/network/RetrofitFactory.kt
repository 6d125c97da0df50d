package io.element.android.libraries.network

import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * Builds Retrofit clients on the app's shared OkHttp client, reading and writing JSON with the app's [Json].
 * The client and the Json are taken only when a Retrofit is built.
 */
@Inject
class RetrofitFactory(
    private val okHttpClient: Provider<OkHttpClient>,
    private val json: Provider<Json>,
) {
    fun create(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient())
        .addConverterFactory(json().asConverterFactory("application/json".toMediaType()))
        .build()
}
