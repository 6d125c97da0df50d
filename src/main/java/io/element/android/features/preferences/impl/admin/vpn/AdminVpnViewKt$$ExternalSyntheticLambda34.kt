package io.element.android.features.preferences.impl.admin.vpn

import androidx.compose.runtime.MutableState

/**
 * Merged one-argument callback under a minified name; classId 2: the revoke reason field keeps the
 * text typed in [state].
 */
class `AdminVpnViewKt$$ExternalSyntheticLambda34`(
    @Suppress("unused") private val classId: Int,
    private val state: MutableState<Any?>,
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        state.value = value
    }
}
