package io.element.android.features.preferences.impl.update

/** The last accepted manifest: a newer one may not go below it. [observedAt] is in seconds. */
data class UpdateWatermark(
    val sequence: Long,
    val fingerprint: String,
    val version: Long,
    val sha256: String,
    val observedAt: Long,
)
