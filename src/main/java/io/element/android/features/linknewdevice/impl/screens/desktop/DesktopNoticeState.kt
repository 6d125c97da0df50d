package io.element.android.features.linknewdevice.impl.screens.desktop

import io.element.android.libraries.permissions.api.PermissionsState

/** The camera permission that scanning the computer's QR code needs. */
data class DesktopNoticeState(
    val cameraPermissionState: PermissionsState,
) {
    val canContinue: Boolean get() = cameraPermissionState.permissionGranted
}
