/*
 * Builds the create and filter controls for the rewards admin screen, with classId choosing the
 * layer. With 0, the content is wrapped in an AdminCard with 6dp spacing. Any other value emits
 * the create button and the show-archived checkbox directly. The create click runs the
 * caller-supplied action, and toggling the checkbox sends SetShowArchived to state.eventSink.
 */
package io.element.android.features.preferences.impl.admin.rewards

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import io.element.android.features.preferences.impl.admin.AdminCard
import io.element.android.features.preferences.impl.admin.AdminCheckRow
import io.element.android.features.preferences.impl.admin.AdminPrimaryButton
import ua.tubody.messenger.R

class AdminRewardsCardLambda(
    private val state: AdminRewardsState,
    private val action: () -> Unit,
    private val classId: Int,
) {
    @Composable
    public operator fun invoke() {
        when (classId) {
            0 -> {
                AdminCard(spacing = 6.dp) {
                    // Passing 1 makes the nested instance take the else branch, so it does not
                    // wrap itself again.
                    AdminRewardsCardLambda(state, action, 1)()
                }
            }
            else -> {
                // The button is disabled while state.isMutating is true, so create can't be
                // pressed again while a change is still pending.
                AdminPrimaryButton(
                    text = stringResource(R.string.screen_admin_rewards_create),
                    onClick = action,
                    modifier = Modifier.fillMaxWidth(),
                    icon = ImageVector.vectorResource(R.drawable.ic_compound_plus),
                    enabled = !state.isMutating,
                )
                AdminCheckRow(
                    label = stringResource(R.string.screen_admin_rewards_show_archived),
                    checked = state.showArchived,
                    onCheckedChange = { state.eventSink(AdminRewardsEvent.SetShowArchived(it)) },
                )
            }
        }
    }
}
