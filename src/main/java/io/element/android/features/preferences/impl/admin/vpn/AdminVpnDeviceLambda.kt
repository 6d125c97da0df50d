/*
 * Chooses the trailing control for a device row: a red Revoked pill with a dot when the device has
 * a revocation time, otherwise a red delete icon button. For the current device the button still
 * shows, but tapping it does nothing.
 */
package io.element.android.features.preferences.impl.admin.vpn

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import io.element.android.features.preferences.impl.admin.AdminStatusPill
import io.element.android.features.preferences.impl.admin.AdminTone
import io.element.android.features.preferences.impl.admin.adminToneColor
import io.element.android.features.preferences.impl.mail.MailIconButton
import io.element.android.libraries.tubodyvpn.TuBodyVpnDevice
import ua.tubody.messenger.R

/** Trailing action for a device row — Revoke button on active devices,
 *  a non-interactive Revoked pill on revoked ones. */
@Composable
fun AdminVpnDeviceLambda(
    device: TuBodyVpnDevice,
    isCurrent: Boolean,
    onRevoke: () -> Unit,
) {
    // Any non-null revocation time counts as revoked, including zero.
    if (device.revokedAtMillis != null) {
        AdminStatusPill(
            text = stringResource(R.string.screen_admin_vpn_revoked),
            tone = AdminTone.Critical,
            showDot = true,
        )
        // Returning here means a row never shows both the pill and the button.
        return
    }
    // The click lambda is remembered on isCurrent and onRevoke, so it is rebuilt only when one of
    // them changes.
    MailIconButton(
        icon = ImageVector.vectorResource(R.drawable.ic_compound_delete),
        tint = adminToneColor(AdminTone.Critical),
        contentDescription = stringResource(R.string.screen_admin_vpn_revoke),
        onClick = remember(isCurrent, onRevoke) {
            { if (!isCurrent) onRevoke() }
        },
        size = 36.dp,
    )
}
