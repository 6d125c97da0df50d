package io.element.android.libraries.oauth.impl

import io.element.android.libraries.oauth.api.OAuthAction
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Hands the OAuth result from the intent that brought the app back (root flow) to the sign-in
 * screen that waits for it. The last action is kept until [reset], so a screen that starts
 * collecting after the intent arrived still gets it.
 */
class DefaultOAuthActionFlow {
    private val mutableStateFlow = MutableStateFlow<OAuthAction?>(null)

    fun post(oAuthAction: OAuthAction) {
        mutableStateFlow.value = oAuthAction
    }

    suspend fun collect(collector: FlowCollector<OAuthAction?>) {
        mutableStateFlow.collect(collector)
    }

    fun reset() {
        mutableStateFlow.value = null
    }
}
