package io.element.android.features.lockscreen.impl

import kotlin.time.Duration

/**
 * Lock screen settings of the build: how long the app may stay in the background before it locks.
 */
data class LockScreenConfig(
    val gracePeriod: Duration,
)
