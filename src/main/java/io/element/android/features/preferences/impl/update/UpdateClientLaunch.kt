package io.element.android.features.preferences.impl.update

import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * A suspend operation run for an [UpdateClient] while it is in the given [UpdatePhase].
 */
public class UpdateClientLaunch(
    private val operation: suspend () -> Unit,
    private val client: UpdateClient,
    private val phase: UpdatePhase,
) {
    /**
     * Run the operation inside [scope]. An I/O failure moves the client to [UpdatePhase.Error],
     * an [IllegalStateException] while installing to [UpdatePhase.InstallError], and any other
     * failure to [UpdatePhase.Rejected]. Cancellation is passed on.
     */
    public suspend fun run(scope: CoroutineScope) {
        try {
            operation()
        } catch (e: IOException) {
            client.mutableState.value = client.state.value.copy(UpdatePhase.Error)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Only an IllegalStateException while Installing counts as an install error. The same
            // exception in any other phase ends in Rejected.
            client.mutableState.value = if (phase == UpdatePhase.Installing && e is IllegalStateException) {
                client.state.value.copy(UpdatePhase.InstallError)
            } else {
                client.state.value.copy(UpdatePhase.Rejected)
            }
        }
    }
}
