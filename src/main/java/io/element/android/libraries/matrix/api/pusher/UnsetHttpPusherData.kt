package io.element.android.libraries.matrix.api.pusher

/**
 * Holds the data needed to unset a http pusher.
 */
public data class UnsetHttpPusherData(
    val pushKey: String,
    val appId: String = "YOUR_APP_ID",
)
