/*
 * Shows the first step's choice: the phone option as the primary action and the computer option as
 * the secondary, each drawn only when the state lists its type.
 */
package io.element.android.features.linknewdevice.impl.screens.root

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.features.linknewdevice.impl.LinkNewDevicePage
import ua.tubody.messenger.R

/** Which device to link: a phone or a computer. */
@Composable
fun LinkNewDeviceRootView(
    state: LinkNewDeviceRootState,
    onBackClick: () -> Unit,
    onDeviceTypeSelected: (DeviceType) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Buttons follow fixed slots, not the list order: dropping Desktop from deviceTypes removes
    // just the secondary button.
    LinkNewDevicePage(
        text = stringResource(R.string.screen_link_new_device_root_title),
        onBack = onBackClick,
        modifier = modifier,
        primaryText = stringResource(R.string.screen_link_new_device_mobile).takeIf { DeviceType.Mobile in state.deviceTypes },
        onPrimary = { onDeviceTypeSelected(DeviceType.Mobile) },
        secondaryText = stringResource(R.string.screen_link_new_device_desktop).takeIf { DeviceType.Desktop in state.deviceTypes },
        onSecondary = { onDeviceTypeSelected(DeviceType.Desktop) },
    )
}
