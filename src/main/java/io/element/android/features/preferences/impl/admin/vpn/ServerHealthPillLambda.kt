/*
 * Builds a status pill for the VPN server: a healthy server shows the container-healthy text in
 * the Ok tone, and any other server shows the server-down text in the Critical tone.
 */
package io.element.android.features.preferences.impl.admin.vpn

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.element.android.features.preferences.impl.admin.AdminStatusPill
import io.element.android.features.preferences.impl.admin.AdminTone
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminOverview
import ua.tubody.messenger.R

/**
 * Label and tone both read serverHealthy, so the healthy text is never paired with the Critical
 * tone.
 */
internal fun serverHealthPillLambda(
    overview: TuBodyVpnAdminOverview,
): @Composable () -> Unit = {
    AdminStatusPill(
        label =
            stringResource(
                if (overview.serverHealthy) {
                    R.string.screen_admin_container_healthy
                } else {
                    R.string.screen_admin_vpn_server_down
                },
            ),
        tone = if (overview.serverHealthy) AdminTone.Ok else AdminTone.Critical,
    )
}
