/*
 * Every hour, calls check(true) while the phase is Idle, Current or Error; any other phase skips
 * that tick.
 */
package io.element.android.features.preferences.impl.update

import kotlinx.coroutines.delay

internal suspend fun UpdateClient.checkPeriodically() {
    while (true) {
        delay(3600000L)
        if (state.value.phase in setOf(UpdatePhase.Idle, UpdatePhase.Current, UpdatePhase.Error)) {
            check(true)
        }
    }
}
