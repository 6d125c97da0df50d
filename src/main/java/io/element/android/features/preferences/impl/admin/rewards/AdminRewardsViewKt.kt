package io.element.android.features.preferences.impl.admin.rewards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import io.element.android.features.preferences.impl.admin.AdminEmptyState
import io.element.android.features.preferences.impl.admin.AdminStatusPill
import io.element.android.features.preferences.impl.admin.AdminTone
import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItem
import ua.tubody.messenger.R

/**
 * The admin rewards view's composables by their compiled names, for code that holds the composer
 * (the admin panel's section switch and the restart lambdas).
 */
object AdminRewardsViewKt {
    /** The rewards section of the admin panel; a null modifier is the default one. */
    @JvmStatic
    fun AdminRewardsSection(state: AdminRewardsState, modifier: Modifier?, composer: Composer?, changed: Int) {
        ComposeUpdater.call(requireNotNull(composer)) { AdminRewardsSection(state, modifier ?: Modifier) }
    }

    /** A list with nothing in it. */
    @JvmStatic
    fun Empty(changed: Int, composer: Composer?) {
        ComposeUpdater.call(requireNotNull(composer)) {
            AdminEmptyState(ImageVector.vectorResource(R.drawable.ic_compound_history), stringResource(R.string.screen_admin_no_data))
        }
    }

    /**
     * The rewards a promo or grant gives, one pill each: the catalog item's title from [catalogById]
     * (its id when the catalog does not hold it), exclusive items marked.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @JvmStatic
    fun RewardStrip(itemIds: List<*>, catalogById: Map<*, *>, composer: Composer?, changed: Int) {
        ComposeUpdater.call(requireNotNull(composer)) {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                itemIds.forEach { id ->
                    val item = catalogById[id] as? TuBodyCatalogItem
                    AdminStatusPill(item?.title ?: id.toString(), if (item?.isExclusive == true) AdminTone.Warn else AdminTone.Neutral, Modifier, true)
                }
            }
        }
    }
}
