/*
 * Drives Compose state from time: one helper waits once and then raises a warning flag, the other
 * writes whole seconds since a connect time until its coroutine is cancelled.
 */
package io.element.android.features.call.impl.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.time.Duration

private suspend fun CoroutineScope.revealAfterDelay(
    delayDuration: Duration,
    showLimitedAppsSupportWarning: MutableState<Boolean>,
) {
    delay(delayDuration)
    showLimitedAppsSupportWarning.value = true
}

private suspend fun CoroutineScope.runCallDurationTicker(
    connectedAtEpochMilliseconds: Long,
    elapsedSeconds: MutableState<Long>
) {
    while (true) {
        // Clamped so a clock behind the connect time shows 0; e.g. 2,300 ms gives 2 s and then a
        // 700 ms wait.
        val elapsedMillis = (System.currentTimeMillis() - connectedAtEpochMilliseconds).coerceAtLeast(0L)
        elapsedSeconds.value = elapsedMillis / 1_000L

        // Wake up at the next whole second
        val nextTickDelay = 1_000L - (elapsedMillis % 1_000L)
        delay(nextTickDelay)
    }
}
