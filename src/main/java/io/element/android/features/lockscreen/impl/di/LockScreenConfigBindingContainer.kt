package io.element.android.features.lockscreen.impl.di

import dev.zacsweers.metro.internal.Factory
import io.element.android.features.lockscreen.impl.LockScreenConfig
import kotlin.time.Duration.Companion.seconds

/** The lock screen settings of this build: the app locks after two minutes in the background. */
object LockScreenConfigBindingContainer {
    fun providesLockScreenConfig(): LockScreenConfig = LockScreenConfig(gracePeriod = 120.seconds)

    /** Provides a new [LockScreenConfig] of this build on each call. */
    object ProvidesLockScreenConfigMetroFactory : Factory<LockScreenConfig> {
        /** The one factory (the graph names it so). */
        val INSTANCE: ProvidesLockScreenConfigMetroFactory get() = this

        override fun invoke(): LockScreenConfig = providesLockScreenConfig()
    }
}
