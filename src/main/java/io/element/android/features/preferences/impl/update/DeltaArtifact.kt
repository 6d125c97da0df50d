package io.element.android.features.preferences.impl.update

/** A patch that rebuilds the offered APK from the installed one ([sourceVersion], [sourceSha256]). */
data class DeltaArtifact(
    val sourceVersion: Long,
    val sourceSha256: String,
    val sha256: String,
    val size: Long,
)
