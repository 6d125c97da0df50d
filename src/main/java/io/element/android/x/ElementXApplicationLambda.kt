package io.element.android.x

import okhttp3.Call

/**
 * Hands the image loader its HTTP call factory, made only when first asked for.
 */
class ElementXApplicationLambda(
    private val callFactory: Lazy<Call.Factory>,
) : () -> Call.Factory {
    override fun invoke(): Call.Factory = callFactory.value
}
