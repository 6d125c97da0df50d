package io.element.android.libraries.qrcode

import androidx.compose.runtime.MutableState

/**
 * Merged one-argument callback under a minified name; classId 6: the new mail folder's name field
 * keeps the text typed in [state].
 */
class `QrCodeImageKt$$ExternalSyntheticLambda0`(
    @Suppress("unused") private val classId: Int,
    private val state: MutableState<Any?>,
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        state.value = value
    }
}
