package io.element.android.libraries.network.interceptors

import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Logs the app's HTTP traffic as much as the tracing log level chosen in the developer settings
 * asks, read again for every request: TRACE logs bodies, DEBUG request and response lines, the
 * other levels (INFO by default) nothing.
 */
class DynamicHttpLoggingInterceptor(
    private val appPreferencesStore: DefaultAppPreferencesStore,
    private val loggingInterceptor: HttpLoggingInterceptor,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val logLevel = runBlocking { appPreferencesStore.getTracingLogLevelFlow().first() }
        loggingInterceptor.level = httpLevel(logLevel)
        return loggingInterceptor.intercept(chain)
    }

    companion object {
        fun httpLevel(logLevel: String?): HttpLoggingInterceptor.Level = when (logLevel) {
            "TRACE" -> HttpLoggingInterceptor.Level.BODY
            "DEBUG" -> HttpLoggingInterceptor.Level.BASIC
            else -> HttpLoggingInterceptor.Level.NONE
        }
    }
}
