/*
 * Reacts to two flows for DefaultElementCallController and launches work in the given scope.
 * classId 0 keeps one speaking-pulse job per active key in controller.keySpells and cancels each
 * job when its key disappears. Any other classId applies signalling health and interruptions. New
 * interruptions are held back through interruptionHoldJob, which runs
 * DefaultElementCallControllerObserver branch 2 and is cancelled when the interruptions clear.
 */
package io.element.android.call.impl

import io.element.android.call.api.rtc.health.MatrixRtcInterruption
import io.element.android.call.api.rtc.MatrixRtcSignallingHealth
import io.element.android.call.ui.SpeakingPulsesKtPulses2Lambda1
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class StartObserversCollector(
    private val controller: DefaultElementCallController,
    private val scope: CoroutineScope,
    private val classId: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (classId) {
            0 -> {
                val keys = value as Set<String>
                val keySpells = controller.keySpells
                // The difference is a separate set, so removing entries from keySpells in the loop
                // does not disturb the iteration. Example: tracked {a, b} and new {b, c} ends a,
                // keeps b's job and starts c.
                val ended = keySpells.keys - keys
                for (key in ended) {
                    keySpells.remove(key)?.cancel()
                }
                if (ended.isNotEmpty()) {
                    // Pulse entries of ended keys are dropped in one update, and only when some
                    // key ended.
                    controller.updateState { copy(speakingPulses = (speakingPulses - ended).toImmutableMap()) }
                }
                // This difference is taken before any insert, so only keys that are new in this
                // emission get a job.
                for (key in keys - keySpells.keys) {
                    keySpells[key] = scope.launch(block = SpeakingPulsesKtPulses2Lambda1(key, controller, 17))
                }
            }

            else -> {
                val (health, interruptions) = value as Pair<MatrixRtcSignallingHealth, List<MatrixRtcInterruption>>
                // Signalling is written on every emission, and current is read after that write.
                controller._state.update { it?.copy(signalling = health) }
                val current: Collection<MatrixRtcInterruption> = controller._state.value?.interruptions ?: emptyList()
                when {
                    // When nothing is reported, any hold still waiting is cancelled, so an
                    // interruption that ends before the hold time is never shown, and a shown list
                    // is cleared.
                    interruptions.isEmpty() -> {
                        controller.interruptionHoldJob?.cancel()
                        controller.interruptionHoldJob = null
                        if (current.isNotEmpty()) {
                            controller._state.update { it?.copy(interruptions = persistentListOf()) }
                        }
                    }

                    // When interruptions are already shown, the list is replaced at once if it
                    // differs element by element, with no second hold.
                    current.isNotEmpty() -> {
                        if (interruptions != current) {
                            controller._state.update {
                                it?.copy(interruptions = interruptions.toImmutableList())
                            }
                        }
                    }

                    else -> {
                        // New interruptions are only shown once they have lasted for the hold time.
                        if (controller.interruptionHoldJob == null) {
                            // Only one hold runs at a time. Further emissions during the hold do
                            // not restart its timer.
                            controller.interruptionHoldJob = scope.launch {
                                // The observer body runs inside this job, so cancelling the job
                                // also cancels its delay.
                                DefaultElementCallControllerObserver(controller, 2).invoke(this)
                            }
                        }
                    }
                }
            }
        }
    }
}
