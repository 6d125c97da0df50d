/*
 * Runs one of several small suspending jobs on a single shared MutableState, picked by classId.
 * The jobs wait for a flag to turn true, flip or set it after a fixed delay, advance stage chrome
 * once scrolling goes idle, stop a ringtone preview, track night hours in a loop, or invoke a
 * stored suspend function. Every branch that finishes returns Unit, except the flag waits, which
 * return true.
 */
package io.element.android.features.call.impl.ui

import android.media.Ringtone
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import io.element.android.call.ui.ElementCallChromeVisibility
import io.element.android.call.ui.applyStageChrome
import io.element.android.features.messages.impl.appearance.stopPreview
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

/**
 * Coroutine bodies working on a single [state], the body being selected by [classId].
 */
class CallScreenPresenterPresentStateLambda(
    private val state: MutableState<Any?>,
    private val classId: Int,
) {
    suspend operator fun invoke(): Any? {
        when (classId) {
            // Suspends until the state reads true and returns that true, so a caller using
            // withTimeoutOrNull gets null only on timeout.
            0 -> return snapshotFlow { state.value as Boolean }.first { it }
            1 -> {
                delay(2000L)
                @Suppress("UNCHECKED_CAST")
                applyStageChrome(
                    state as MutableState<ElementCallChromeVisibility>,
                    ElementCallChromeVisibility.Event.ScrollIdleElapsed
                )
            }
            2 -> return snapshotFlow { state.value as Boolean }.first { it }
            3 -> {
                delay(500L)
                state.value = !(state.value as Boolean)
            }
            4 -> {
                if (state.value as Ringtone? == null) {
                    return Unit
                }
                // Stop the ringtone preview after a while.
                delay(8000L)
                stopPreview(state)
            }
            5 -> {
                delay(2000L)
                state.value = true
            }
            6 -> {
                // Night mode runs from 19:00 to 07:00; wake up again at the next switch.
                while (true) {
                    val now = LocalDateTime.now()
                    val time = now.toLocalTime()
                    // Night covers hour 19 up to but not including hour 7, so 07:00 itself counts
                    // as day.
                    state.value = time.hour >= 19 || time.hour < 7
                    val date = now.toLocalDate()
                    // The next switch is the first of today 07:00, today 19:00 and tomorrow 07:00
                    // that lies after now; at 22:30 it is tomorrow 07:00.
                    val next = listOf(
                        date.atTime(7, 0),
                        date.atTime(19, 0),
                        date.plusDays(1L).atTime(7, 0),
                    ).first { it.isAfter(now) }
                    // The extra 500 ms lands the wake-up just past the switch. The wait is clamped
                    // to between 1 s and 15 min, so at 22:30 the 8.5 h gap becomes a 15-minute
                    // recheck.
                    delay((ChronoUnit.MILLIS.between(now, next) + 500L).coerceIn(1000L, 900000L))
                }
            }
            7 -> {
                delay(2000L)
                state.value = true
            }
            // Runs the suspend function held in the state and drops its result.
            8 -> {
                @Suppress("UNCHECKED_CAST")
                (state.value as suspend () -> Any?).invoke()
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                (state.value as suspend () -> Any?).invoke()
            }
        }
        return Unit
    }
}
