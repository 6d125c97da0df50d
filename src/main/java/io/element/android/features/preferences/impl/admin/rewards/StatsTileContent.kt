/*
 * Renders reward statistics, with kind choosing which piece to draw. Kind 0 draws the whole
 * StatsTiles group. Kinds 1, 2, 3 and any other value each draw one AdminStatTile for promo codes,
 * activations, active grants or badge holders. The scope arrives as Any so one class fits both
 * uses. The single-tile kinds cast it to RowScope and give each tile weight 1 with fill, so these
 * tiles split a row evenly.
 */
package io.element.android.features.preferences.impl.admin.rewards

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import io.element.android.features.preferences.impl.admin.AdminAccent
import io.element.android.features.preferences.impl.admin.AdminStatTile
import io.element.android.features.preferences.impl.premium.PremiumIcons
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardsStats
import ua.tubody.messenger.R

/**
 * stats is fixed at construction, so new numbers need a new instance.
 */
class StatsTileContent(
    private val stats: TuBodyRewardsStats,
    private val kind: Int,
) : (Any, Composer, Int) -> Unit {
    // Kind 0 is the list item showing all tiles, the other kinds are single tiles inside a row.
    private val content: @Composable (Any) -> Unit = { scope ->
        when (kind) {
            // Kind 0 never reads the scope, so any scope may be passed for it.
            0 -> StatsTiles(stats)
            // The cast throws ClassCastException if a single-tile kind is given a scope that is
            // not a RowScope.
            1 -> with(scope as RowScope) {
                // Shows active promo codes over the total. For example, 3 active out of 10 reads
                // "3 / 10".
                AdminStatTile(
                    PremiumIcons.getGift(),
                    AdminAccent.Violet,
                    "${stats.activePromoCodes} / ${stats.promoCodes}",
                    stringResource(R.string.screen_admin_rewards_stat_promos),
                    Modifier.weight(1f, true),
                )
            }
            2 -> with(scope as RowScope) {
                // Counts are shown with plain toString, with no digit grouping.
                AdminStatTile(
                    ImageVector.vectorResource(R.drawable.ic_compound_check_circle),
                    AdminAccent.Emerald,
                    stats.activations.toString(),
                    stringResource(R.string.screen_admin_rewards_stat_activations),
                    Modifier.weight(1f, true),
                )
            }
            3 -> with(scope as RowScope) {
                AdminStatTile(
                    ImageVector.vectorResource(R.drawable.ic_compound_group),
                    AdminAccent.Blue,
                    stats.activeGrants.toString(),
                    stringResource(R.string.screen_admin_rewards_stat_grants),
                    Modifier.weight(1f, true),
                )
            }
            else -> with(scope as RowScope) {
                // The else branch catches every kind above 3 and any negative kind, so an
                // unexpected kind draws the badge holders tile.
                AdminStatTile(
                    ImageVector.vectorResource(R.drawable.ic_compound_verified),
                    AdminAccent.Gold,
                    stats.badgeHolders.toString(),
                    stringResource(R.string.screen_admin_rewards_stat_badges),
                    Modifier.weight(1f, true),
                )
            }
        }
    }

    // The content runs as a composable on the composer the caller holds.
    override fun invoke(scope: Any, composer: Composer, changed: Int) {
        (content as androidx.compose.runtime.internal.ComposableLambda).invoke(scope, composer, changed)
    }
}
