package io.element.android.libraries.core.meta

/**
 * What the running build is: its type, its name and its version.
 */
data class BuildMeta(
    @JvmField val buildType: BuildType,
    @JvmField val applicationName: String,
    @JvmField val versionName: String,
    @JvmField val versionCode: Long,
)
