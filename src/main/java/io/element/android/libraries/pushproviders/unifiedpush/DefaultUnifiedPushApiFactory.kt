package io.element.android.libraries.pushproviders.unifiedpush

import io.element.android.libraries.network.RetrofitFactory

/** Makes the discovery API of the push server at [baseUrl]. */
class DefaultUnifiedPushApiFactory(
    private val retrofitFactory: RetrofitFactory,
) {
    fun create(baseUrl: String): UnifiedPushApi = retrofitFactory.create(baseUrl).create(UnifiedPushApi::class.java)
}
