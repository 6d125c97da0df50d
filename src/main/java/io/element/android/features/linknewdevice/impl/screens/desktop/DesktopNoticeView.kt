/*
 * Renders the desktop notice with a single Continue action whose effect depends on the camera
 * permission in the state.
 */
package io.element.android.features.linknewdevice.impl.screens.desktop

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.features.linknewdevice.impl.LinkNewDevicePage
import io.element.android.libraries.permissions.api.PermissionsEvent
import ua.tubody.messenger.R

/** How to show the QR code on the computer; Continue asks for the camera first when needed. */
@Composable
fun DesktopNoticeView(
    state: DesktopNoticeState,
    onContinue: () -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Continue moves on only when the camera is granted; otherwise it sends RequestPermissions,
    // and the user must press Continue again once the permission comes back.
    LinkNewDevicePage(
        text = stringResource(R.string.screen_link_new_device_desktop_notice),
        onBack = onBackClick,
        modifier = modifier,
        primaryText = stringResource(R.string.action_continue),
        onPrimary = {
            if (state.canContinue) onContinue() else state.cameraPermissionState.eventSink(PermissionsEvent.RequestPermissions)
        },
    )
}
