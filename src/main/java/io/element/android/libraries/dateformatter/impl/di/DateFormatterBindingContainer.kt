package io.element.android.libraries.dateformatter.impl.di

import dev.zacsweers.metro.internal.Factory
import kotlinx.datetime.TimeZone
import java.util.Locale
import kotlin.time.Clock

/**
 * The date formatters' inputs from the system.
 */
object DateFormatterBindingContainer {
    /**
     * One factory class for three bindings, told apart by [classId]: [INSTANCE] gives the system
     * clock, `INSTANCE$1` the current locale and `INSTANCE$2` the current time zone. Locale and
     * time zone are read again on each call, so a change of either is seen.
     */
    class ProvidesClockMetroFactory private constructor(private val classId: Int) : Factory<Any> {
        override fun invoke(): Any = when (classId) {
            0 -> Clock.System
            1 -> Locale.getDefault()
            else -> TimeZone.currentSystemDefault()
        }

        companion object {
            @JvmField val INSTANCE = ProvidesClockMetroFactory(0)
            @JvmField val `INSTANCE$1` = ProvidesClockMetroFactory(1)
            @JvmField val `INSTANCE$2` = ProvidesClockMetroFactory(2)
        }
    }
}
