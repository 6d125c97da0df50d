/*
 * Adapts UpdateClient progress and failure callbacks to a single (Any?) -> Unit that writes each
 * one into mutableState.
 */
package io.element.android.features.preferences.impl.update

// classId 0 reports progress, 1 reports progress scaled to 80 %, anything else handles a failure.
class UpdateClientLambda(
    private val client: UpdateClient,
    private val classId: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (classId) {
            0 -> {
                val progress = value as Float
                client.mutableState.value = client.mutableState.value.copy(progress = progress)
            }
            1 -> {
                val ratio = value as Float
                // Scaled so this stage ends at 0.8, e.g. 0.5 becomes 0.4.
                client.mutableState.value = client.mutableState.value.copy(progress = ratio * .8f)
            }
            else -> {
                val exception = value as Throwable
                // A failure returns the phase to Available with progress reset to 0.
                client.mutableState.value =
                    client.state.value.copy(phase = UpdatePhase.Available, progress = 0f)
            }
        }
    }
}
