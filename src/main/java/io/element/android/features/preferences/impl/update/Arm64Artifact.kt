package io.element.android.features.preferences.impl.update

/** The arm64 build offered beside the base one in a manifest. */
data class Arm64Artifact(
    val versionCode: Long,
    val size: Long,
    val sha256: String,
    val deltas: List<DeltaArtifact>,
)
