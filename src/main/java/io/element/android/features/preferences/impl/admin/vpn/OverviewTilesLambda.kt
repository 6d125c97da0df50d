package io.element.android.features.preferences.impl.admin.vpn

import androidx.compose.runtime.Composable
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminOverview

/**
 * Captures the overview so OverviewTiles can be passed on as a content slot.
 */
internal fun overviewTilesLambda(
    overview: TuBodyVpnAdminOverview,
): @Composable () -> Unit = {
    OverviewTiles(overview)
}
