package io.element.android.call.ui

import android.os.SystemClock
import io.element.android.call.impl.DefaultElementCallController
import io.element.android.call.impl.StartObserversCollector
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * The speaking-pulse jobs of the controller, selected by [classId]: 16 follows which members
 * speak and keeps one pulse job per speaking member (see [StartObserversCollector] class 0);
 * 17 is the job of one member ([key]): it stamps a new pulse in the call state every
 * [PULSE_INTERVAL_MS] while it runs.
 */
class SpeakingPulsesKtPulses2Lambda1(
    private val controller: DefaultElementCallController,
    private val classId: Int,
) : suspend (CoroutineScope) -> Unit {
    private var key: String? = null

    constructor(key: String, controller: DefaultElementCallController, classId: Int) : this(controller, classId) {
        this.key = key
    }

    override suspend fun invoke(scope: CoroutineScope) {
        if (classId == 16) {
            controller.state
                .map { state ->
                    val tiles = state?.roster?.detail?.values.orEmpty() + listOfNotNull(state?.ownTile)
                    tiles.filter { it.isSpeaking }.map { it.id.memberId }.toSet()
                }
                .distinctUntilChanged()
                .collect(StartObserversCollector(controller, scope, 0))
        } else {
            val key = key ?: return
            while (true) {
                val now = SystemClock.elapsedRealtime()
                controller.updateState { copy(speakingPulses = (speakingPulses + (key to now)).toImmutableMap()) }
                delay(PULSE_INTERVAL_MS)
            }
        }
    }

    companion object {
        const val PULSE_INTERVAL_MS = 800L
    }
}
