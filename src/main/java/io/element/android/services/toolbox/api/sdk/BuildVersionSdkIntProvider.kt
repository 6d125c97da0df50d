package io.element.android.services.toolbox.api.sdk

/**
 * The Android API level the app runs on, as a dependency so it can be replaced.
 */
interface BuildVersionSdkIntProvider {
    fun get(): Int
}
