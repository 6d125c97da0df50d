/*
 * Joins a room by id and then waits up to ten seconds for it to report the current user as joined,
 * yielding its info or null; cancellation is rethrown rather than wrapped.
 */
package io.element.android.libraries.matrix.impl

import io.element.android.libraries.matrix.api.room.CurrentUserMembership
import io.element.android.libraries.matrix.api.room.RoomInfo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withTimeout
import timber.log.Timber
import kotlin.time.Duration.Companion.seconds

suspend fun RustMatrixClient.joinRoomAndWait(roomId: String): Result<RoomInfo?> = try {
    // Only this join call's failure becomes a failed Result; the handle it returns is released
    // straight away.
    innerClient.joinRoomById(roomId).destroy()
    // Any failure while waiting, timeout included, still counts as a successful join
    val roomInfo = try {
        withTimeout(10.seconds) {
            awaitRoomInfo(roomId, CurrentUserMembership.JOINED)
        }
    } catch (exception: Exception) {
        Timber.e(exception, "Timeout waiting for the room to be available in the room list")
        null
    }
    Result.success(roomInfo)
} catch (exception: CancellationException) {
    throw exception
} catch (exception: Exception) {
    Result.failure(exception)
}
