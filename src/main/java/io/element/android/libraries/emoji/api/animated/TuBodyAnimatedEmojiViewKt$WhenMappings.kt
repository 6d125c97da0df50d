package io.element.android.libraries.emoji.api.animated

import androidx.lifecycle.Lifecycle

/**
 * The compiler's switch table over [Lifecycle.Event] that the minifier kept under this file's name
 * (the call screen's lifecycle observer reads it): ON_RESUME is case 1, ON_PAUSE 2, ON_STOP 3,
 * any other event 0.
 */
object `TuBodyAnimatedEmojiViewKt$WhenMappings` {
    @JvmField
    val `$EnumSwitchMapping$0`: IntArray = IntArray(Lifecycle.Event.entries.size).also {
        it[Lifecycle.Event.ON_RESUME.ordinal] = 1
        it[Lifecycle.Event.ON_PAUSE.ordinal] = 2
        it[Lifecycle.Event.ON_STOP.ordinal] = 3
    }
}
