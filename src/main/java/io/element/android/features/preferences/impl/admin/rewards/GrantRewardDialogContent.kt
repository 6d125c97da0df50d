/*
 * Builds the body of the dialog for granting a reward to a user: a user id field, a picker over
 * the enabled catalog items and a numeric duration field. Like the catalog item dialog, it is a
 * (ColumnScope, Composer, Int) function whose invoke runs a content lambda that picks a scrolled
 * or plain layout by kind. All input is written back into the MutableState objects the caller
 * passes in, where the caller reads it.
 */
package io.element.android.features.preferences.impl.admin.rewards

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import io.element.android.features.preferences.impl.admin.AdminTextField
import io.element.android.features.preferences.impl.admin.vpn.AdminVpnViewKtStateSetter
import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItem
import ua.tubody.messenger.R

class GrantRewardDialogContent(
    private val catalog: List<TuBodyCatalogItem>,
    private val userId: MutableState<String>,
    private val selectedItemId: MutableState<String?>,
    private val duration: MutableState<String>,
    private val kind: Int,
) : (ColumnScope, Composer, Int) -> Unit {
    // Kind 0 wraps the fields in a scrollable dialog body, any other kind shows the fields directly.
    private val content: @Composable ColumnScope.() -> Unit = {
        when (kind) {
            0 -> DialogScroll { Fields() }
            else -> Fields()
        }
    }

    @Composable
    private fun Fields() {
        // An error shows only when the text is not blank and its trimmed form fails isValidUserId.
        // An empty field is not flagged, and "  @a:b  " is checked as "@a:b".
        AdminTextField(
            userId.value,
            remember { AdminVpnViewKtStateSetter(14, userId) },
            stringResource(R.string.screen_admin_rewards_user_hint),
            placeholder = "@user:server",
            isError = userId.value.isNotBlank() && !isValidUserId(userId.value.trim()),
        )
        // Disabled catalog items are left out, so they cannot be picked. The filter runs again on
        // each composition of the fields.
        val enabledItems = catalog.filter { it.isEnabled }
        // The picker takes a set, so the single selection is wrapped: null gives an empty set and
        // "x" gives setOf("x").
        RewardPicker(
            enabledItems,
            setOfNotNull(selectedItemId.value),
            remember { AdminVpnViewKtStateSetter(15, selectedItemId) },
        )
        // The duration stays as text in its state. isNumeric only shapes the field, and this class
        // does not parse the value.
        AdminTextField(
            duration.value,
            remember { AdminVpnViewKtStateSetter(16, duration) },
            stringResource(R.string.screen_admin_rewards_field_duration),
            isNumeric = true,
        )
    }

    // A composable lambda is compiled to a function that also takes the composer and the change flags.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        (content as androidx.compose.runtime.internal.ComposableLambda).invoke(scope, composer, changed)
    }
}
