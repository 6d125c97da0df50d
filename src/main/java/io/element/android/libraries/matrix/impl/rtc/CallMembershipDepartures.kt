package io.element.android.libraries.matrix.impl.rtc

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.gallarel.rtc.FfiBackendException
import timber.log.Timber

/**
 * Sends changes of this user's call membership and retries leaves that failed.
 *
 * Every membership change has a generation per room and state key. A newer change makes an
 * older leave stale, so a retry that is still pending stops instead of removing a membership
 * that exists again.
 */
internal class CallMembershipDepartures(private val scope: CoroutineScope) {
    private data class Key(val roomId: String, val stateKey: String)

    private val retryDelays: List<Duration> = RETRY_DELAYS
    private val mutex = Mutex()
    private val generations = mutableMapOf<Key, Long>()

    /** Starts a new generation of the membership in the room and runs [block] under the lock. */
    suspend fun <T> membership(roomId: String, stateKey: String, block: suspend () -> T): T = mutex.withLock {
        val key = Key(roomId, stateKey)
        // A key that has not been seen starts at generation 1. Entries are never removed.
        generations[key] = (generations[key] ?: 0) + 1
        block()
    }

    /**
     * Sends the leave and retries in the background until it succeeds, the membership
     * changes again, or the budget of attempts is spent.
     * @param block sends the leave and returns the event id
     * @return the event id of the first attempt
     */
    suspend fun depart(roomId: String, stateKey: String, block: suspend () -> String): String {
        val key = Key(roomId, stateKey)
        // The generation is bumped and the leave sent under one lock, so no other membership
        // change can come between them.
        val (generation, result) = mutex.withLock {
            val generation = (generations[key] ?: 0) + 1
            generations[key] = generation
            val result = try {
                Result.success(block())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Result.failure<String>(e)
            }
            generation to result
        }
        return result.onFailure {
            if (it.isPermanent()) {
                Timber.w("MatrixRTC: leaving $roomId failed for good, not retried")
            } else {
                // The failure is still thrown to the caller. The retry runs outside the lock and
                // carries this generation, so a later membership or leave call stops it.
                scope.launch { retry(key, generation, block) }
            }
        }.getOrThrow()
    }

    private suspend fun retry(key: Key, generation: Long, block: suspend () -> String) {
        // There are 11 retries with 359 s of waits in all (2+4+8+15+3·30+4·60), plus any time the
        // server asks for.
        for ((index, delay) in retryDelays.withIndex()) {
            delay(delay)
            val result = mutex.withLock {
                // The check and the send share one lock, so a newer membership cannot slip in
                // after the check and be removed.
                if (generations[key] != generation) {
                    Timber.i("MatrixRTC: a newer membership in ${key.roomId} replaces the pending leave")
                    return
                }
                try {
                    Result.success(block())
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Result.failure<String>(e)
                }
            }
            val error = result.exceptionOrNull()
            if (error == null) {
                Timber.i("MatrixRTC: left ${key.roomId} on retry ${index + 1}")
                return
            }
            if (error.isPermanent()) {
                Timber.w("MatrixRTC: leaving ${key.roomId} failed for good on retry ${index + 1}")
                return
            }
            // Also wait as long as the server asks before the next attempt.
            val retryAfterMs = (error as? FfiBackendException.Failed)?.retryAfterMs
            if (retryAfterMs != null) {
                // This adds to the next scheduled wait. After a 5000 ms request on the first
                // retry, the next attempt comes 5 s + 4 s later.
                delay(retryAfterMs.toLong().toDuration(DurationUnit.MILLISECONDS))
            }
        }
        Timber.w("MatrixRTC: could not leave ${key.roomId}; the membership lapses with its lifetime")
    }

    private companion object {
        /** Waits before each retry of a leave. */
        val RETRY_DELAYS = listOf(2, 4, 8, 15, 30, 30, 30, 60, 60, 60, 60).map { it.toDuration(DurationUnit.SECONDS) }

        /** Errcodes after which a leave is not retried. */
        val PERMANENT_ERRCODES = setOf("M_FORBIDDEN", "M_NOT_FOUND", "M_UNKNOWN_TOKEN", "M_MISSING_TOKEN")

        /**
         * Only a Failed error can be permanent; any other exception is retried.
         */
        fun Throwable.isPermanent(): Boolean = when (this) {
            is FfiBackendException.Failed -> permanent || errcode in PERMANENT_ERRCODES
            else -> false
        }
    }
}
