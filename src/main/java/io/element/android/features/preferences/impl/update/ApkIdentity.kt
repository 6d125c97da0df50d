package io.element.android.features.preferences.impl.update

/** Package name, version code and SHA-256 (hex) of the single signing certificate of an APK. */
data class ApkIdentity(
    val version: Long,
    val packageName: String,
    val certificate: String,
)
