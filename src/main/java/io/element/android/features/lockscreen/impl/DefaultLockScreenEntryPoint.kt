package io.element.android.features.lockscreen.impl

/**
 * Entry point of the lock screen feature, handed to the activity's lock management.
 */
class DefaultLockScreenEntryPoint
