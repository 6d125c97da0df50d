package io.element.android.libraries.network.interceptors

import io.element.android.libraries.network.useragent.DefaultUserAgentProvider
import okhttp3.Interceptor
import okhttp3.Response

/** Sets the app's user agent on every request of the app's HTTP client. */
class UserAgentInterceptor(
    private val userAgentProvider: DefaultUserAgentProvider,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", userAgentProvider.provide()).build())
}
