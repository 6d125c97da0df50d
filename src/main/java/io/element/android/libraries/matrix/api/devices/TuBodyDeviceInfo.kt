package io.element.android.libraries.matrix.api.devices

/**
 * Information about a registered device of the account.
 */
data class TuBodyDeviceInfo(
    val deviceId: String,
    val displayName: String?,
    val lastSeenIp: String?,
    val lastSeenTsMillis: Long?,
    val isCurrentDevice: Boolean,
    val isVerified: Boolean?,
)
