package io.element.android.features.preferences.impl.admin

import androidx.compose.runtime.MutableState

/**
 * Merged one-argument callback under a minified name; classId 5: the role filter chips of the
 * admin user list keep the chosen filter in [state].
 */
class `AdminPanelViewKt$$ExternalSyntheticLambda15`(
    @Suppress("unused") private val classId: Int,
    private val state: MutableState<Any?>,
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        state.value = value
    }
}
