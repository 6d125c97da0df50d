/*
 * Turns an integer kind into a no-argument callback for the rewards screen. Kinds 0 to 3 each send
 * one fixed event to the state's event sink and return Unit. Any other kind returns a new mutable
 * state that starts with the state's grantsUserId.
 */
package io.element.android.features.preferences.impl.admin.rewards

import androidx.compose.runtime.mutableStateOf

class AdminRewardsEventAction(
    private val state: AdminRewardsState,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                state.eventSink(AdminRewardsEvent.DismissCreatedPromo)
                // Returning Unit gives the event kinds a plain result, because invoke is declared
                // to return Any so the last branch can return a state.
                return Unit
            }
            1 -> {
                state.eventSink(AdminRewardsEvent.DismissMessage)
                return Unit
            }
            2 -> {
                state.eventSink(AdminRewardsEvent.ShowActivations(null))
                return Unit
            }
            3 -> {
                state.eventSink(AdminRewardsEvent.PickCoverImage)
                return Unit
            }
            else -> return mutableStateOf(state.grantsUserId)
        }
    }
}
