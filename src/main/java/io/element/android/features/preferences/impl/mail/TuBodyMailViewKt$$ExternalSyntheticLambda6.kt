package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.MutableState

/**
 * Merged click callback under a minified name; classId 2: the mail settings' sign-out row opens
 * its confirmation, whose visibility [state] holds.
 */
class `TuBodyMailViewKt$$ExternalSyntheticLambda6`(
    @Suppress("unused") private val classId: Int,
    private val state: MutableState<Any?>,
) : Function0<Unit> {
    override fun invoke() {
        state.value = true
    }
}
