package io.element.android.features.preferences.impl.update

import kotlin.text.Regex

val versionPattern = Regex("[0-9]{1,5}\\.[0-9]{1,5}\\.[0-9]{1,5}")
val digestPattern = Regex("[0-9a-f]{64}")

/** Manifest describing a build available for update. */
data class UpdateManifest(
    val sequence: Long,
    val fingerprint: String,
    val versionCode: Long,
    val versionName: String,
    val releasedAt: Long,
    val size: Long,
    val sha256: String,
    val notes: String,
    val minimumVersion: Long,
    val notify: Boolean,
    val deltas: List<DeltaArtifact>,
    val arm64: Arm64Artifact? = null,
) {
    /** One incremental patch for the installed APK. */
    data class Delta(
        val fromVersion: Long,
        val size: Long,
        val sha256: String,
        val decodedSha256: String,
    )
}

/**
 * Returns the builds that may replace the installed one, the arm64 build first when it is preferred.
 * Empty when the release is not newer than [installedVersionCode].
 */
fun UpdateManifest.candidates(preferArm64: Boolean, installedVersionCode: Long): List<UpdateManifest> {
    // Strictly newer only; checks the base versionCode, not the arm64 one.
    takeIf { versionCode > installedVersionCode } ?: return emptyList()
    // Keeps the base notes, sequence and flags, and overrides only code, size, digest and deltas.
    val arm64Candidate = arm64?.takeIf { preferArm64 }?.let {
        copy(versionCode = it.versionCode, size = it.size, sha256 = it.sha256, deltas = it.deltas, arm64 = null)
    }
    // The base build is always the last fallback; arm64 is cleared so no candidate nests another.
    return listOfNotNull(arm64Candidate, copy(arm64 = null))
}

/** Ensures the downloaded APK is signed like the installed one and is exactly the expected, newer version. */
fun verifyApkIdentity(installed: ApkIdentity, candidate: ApkIdentity, expectedVersion: Long) {
    require(candidate.packageName == installed.packageName && candidate.certificate == installed.certificate)
    // Throws IllegalArgumentException when the version is mismatched or not newer.
    require(candidate.version == expectedVersion && candidate.version > installed.version)
}
