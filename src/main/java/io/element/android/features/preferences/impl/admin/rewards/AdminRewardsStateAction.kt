/*
 * A callback whose kind picks the action. Kind 0 sets the given Boolean state to false and then
 * sends ClearUploadedCover. Any other kind sends LookupGrants with the state's text.
 */
package io.element.android.features.preferences.impl.admin.rewards

import androidx.compose.runtime.MutableState

class AdminRewardsStateAction(
    private val state: AdminRewardsState,
    private val localState: MutableState<*>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                (localState as MutableState<Boolean>).value = false
                state.eventSink(AdminRewardsEvent.ClearUploadedCover)
            }
            else -> state.eventSink(AdminRewardsEvent.LookupGrants(localState.value as String))
        }
    }
}
