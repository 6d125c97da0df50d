package io.element.android.features.preferences.impl.admin.vpn

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminOverview

/**
 * Captures the overview so OverviewTiles can be passed on as a content slot.
 */
internal fun overviewTilesLambda(
    overview: TuBodyVpnAdminOverview,
): @Composable () -> Unit = {
    OverviewTiles(overview)
}

/** The overview tiles as compiled code calls them: the composer and the changed flags last. */
@Suppress("UNUSED_PARAMETER")
fun OverviewTiles(overview: TuBodyVpnAdminOverview, composer: Composer, changed: Int) {
    ComposeUpdater.call(composer) { OverviewTiles(overview) }
}
