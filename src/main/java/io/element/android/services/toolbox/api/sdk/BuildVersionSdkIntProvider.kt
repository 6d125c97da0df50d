package io.element.android.services.toolbox.api.sdk

<<<<<<< HEAD
/**
 * The Android API level the app runs on, as a dependency so it can be replaced.
 */
interface BuildVersionSdkIntProvider {
    fun get(): Int

    fun isAtLeast(version: Int): Boolean = get() >= version
=======
/** The Android API level the app runs on (a seam, so that tests can set it). */
interface BuildVersionSdkIntProvider {
    fun get(): Int
>>>>>>> w7-p13
}
