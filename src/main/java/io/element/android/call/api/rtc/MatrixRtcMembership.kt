package io.element.android.call.api.rtc

/**
 * A participant that is in the call according to the Matrix state.
 *
 * - [memberId] — the member identity;
 * - [userId] — the Matrix user id;
 * - [deviceId] — the Matrix device id, when known;
 * - [application] — the application id, when known.
 */
data class MatrixRtcMembership(
    val memberId: String,
    val userId: String,
    val deviceId: String?,
    val application: String?,
)
