/*
 * Pairs every rewards tab with its localized label and gives the list to AdminChipRow, with the
 * state's current tab as the selected one and picks sent to the event sink.
 */
package io.element.android.features.preferences.impl.admin.rewards

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.element.android.features.preferences.impl.admin.AdminChipRow
import ua.tubody.messenger.R

/** The rewards area's tabs as chips; picking one sends [AdminRewardsEvent.SelectTab]. */
@Composable
internal fun TabsRow(state: AdminRewardsState) {
    // Entries keep declaration order, so the chips run from promos to audit. The when has to cover
    // every tab, so a new entry won't compile until it gets a label string here.
    val options = AdminRewardsTab.entries.map { tab ->
        tab to stringResource(
            when (tab) {
                AdminRewardsTab.PROMOS -> R.string.screen_admin_rewards_tab_promos
                AdminRewardsTab.CATALOG -> R.string.screen_admin_rewards_tab_catalog
                AdminRewardsTab.ACTIVATIONS -> R.string.screen_admin_rewards_tab_activations
                AdminRewardsTab.GRANTS -> R.string.screen_admin_rewards_tab_grants
                AdminRewardsTab.AUDIT -> R.string.screen_admin_rewards_tab_audit
            }
        )
    }
    AdminChipRow(options = options, selected = state.tab, onSelect = { state.eventSink(AdminRewardsEvent.SelectTab(it)) })
}
