package io.element.android.services.toolbox.api.sdk

/** The Android API level the app runs on (a seam, so that tests can set it). */
interface BuildVersionSdkIntProvider {
    fun get(): Int
}
