/*
 * Renders one of three header rows in a lazy list, with classId picking the row: 0 shows the tab
 * row, 1 shows the avatar and id of the grants user, and any other value shows the activations
 * heading. Every branch reads the same AdminRewardsState. Only the last branch writes back, by
 * sending ShowActivations(null) through the state's eventSink.
 */
package io.element.android.features.preferences.impl.admin.rewards

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.features.preferences.impl.admin.AdminSecondaryButton
import io.element.android.features.preferences.impl.admin.AdminSectionLabel
import io.element.android.features.preferences.impl.admin.AdminUserAvatar
import ua.tubody.messenger.R

class AdminRewardsBodyLambda(
    private val state: AdminRewardsState,
    private val classId: Int,
) {
    @Composable
    public operator fun LazyItemScope.invoke() {
        // Any classId other than 0 or 1, negative values included, falls through to the
        // activations branch.
        when (classId) {
            0 -> {
                TabsRow(state)
            }
            1 -> {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The same grantsUserId feeds both the 32dp avatar and the label next to it.
                    AdminUserAvatar(state.grantsUserId, null, null, size = 32.dp)
                    Spacer(modifier = Modifier.width(10.dp))
                    AdminSectionLabel(
                        text = state.grantsUserId,
                    )
                }
            }
            else -> {
                // The filter is read once, so the label and the reset button below both act on the
                // same value.
                val only = state.activationsPromoId
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Scoped to a single promo when one is selected, otherwise shows all activations.
                    AdminSectionLabel(
                        text = only?.let {
                            // If no entry in state.promos has the selected id, for example id 7
                            // with no match, the label falls back to the id's own text, "7".
                            stringResource(
                                R.string.screen_admin_rewards_activations_for,
                                state.promos.firstOrNull { promo -> promo.id == it }?.title ?: it.toString(),
                            )
                        } ?: stringResource(R.string.screen_admin_rewards_activations_all),
                        modifier = Modifier.weight(1f),
                    )
                    // The reset button is only added while a promo filter is set, so with no
                    // filter the weighted label fills the row alone.
                    if (only != null) {
                        AdminSecondaryButton(
                            text = stringResource(R.string.screen_admin_rewards_activations_all),
                            onClick = { state.eventSink(AdminRewardsEvent.ShowActivations(null)) },
                            compact = true,
                        )
                    }
                }
            }
        }
    }
}
