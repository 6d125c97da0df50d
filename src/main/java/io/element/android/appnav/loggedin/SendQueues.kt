package io.element.android.appnav.loggedin

import dev.zacsweers.metro.Inject
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.room.SecureSendPolicy
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.sync.RustSyncService
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber
import java.util.concurrent.CancellationException

@Inject
class SendQueues(
    private val matrixClient: RustMatrixClient,
    private val syncService: RustSyncService,
) {
    private val pausedRooms = mutableSetOf<RoomId>()

    private val mutex = Mutex()

    suspend fun resumeAllowedRooms() {
        // The set is not thread-safe, so every pass runs under the lock.
        mutex.withLock {
            // Removal goes through the iterator because removing from the set directly while
            // looping would throw ConcurrentModificationException.
            val iterator = pausedRooms.iterator()
            while (iterator.hasNext()) {
                val roomId = iterator.next()
                val room = matrixClient.getJoinedRoom(roomId)
                if (room == null) {
                    // This room is not anymore in this session
                    iterator.remove()
                    continue
                }
                room.use { baseRoom ->
                    // Cancellation is propagated, any other exception marks the policy check as failed
                    val policyEnforcementResult = try {
                        SecureSendPolicy.ensureSendAllowed(baseRoom)
                        Result.success(Unit)
                    } catch (e: CancellationException) {
                        // On the JVM, coroutine cancellation uses this same exception class, so
                        // rethrowing keeps a cancelled caller from being treated as a policy
                        // failure.
                        throw e
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                    if (policyEnforcementResult.isSuccess) {
                        Timber.tag("SendQueues").d("Enabling the send queue again for $roomId")
                        baseRoom.setSendQueueEnabled(true)
                        // Only rooms that pass the check leave the set; failed ones stay and are
                        // retried on the next call.
                        iterator.remove()
                    } else {
                        // Keep the queue disabled
                        Timber.tag("SendQueues")
                            .w("Send queue of $roomId kept paused: ${policyEnforcementResult.exceptionOrNull()?.javaClass?.simpleName}")
                    }
                }
            }
        }
    }
}
