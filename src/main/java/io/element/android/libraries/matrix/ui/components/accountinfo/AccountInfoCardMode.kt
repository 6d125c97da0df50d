package io.element.android.libraries.matrix.ui.components.accountinfo

/**
 * What to show on the account card.
 */
sealed interface AccountInfoCardMode {
    /**
     * Shows the device being verified instead of the logged-in user.
     * @param deviceName name of the device being verified, if any.
     * @param deviceId ID of the device being verified.
     * @param signInFormattedTimestamp the already-formatted session creation time for the device being verified.
     */
    data class DeviceVerification(
        val deviceName: String?,
        val deviceId: String,
        val signInFormattedTimestamp: String,
    ) : AccountInfoCardMode
}
