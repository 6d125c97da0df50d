/*
 * Checks the close-friend helpers of the user profile against a fake controller. Each helper calls
 * the matching controller method with the user id. On failure it writes one of two messages into a
 * shared feedback state: the first for a `TuBodyFriendsException$ServiceUnavailable` failure and
 * the second for any other. A success leaves that state as it was.
 * UserProfileViewSyntheticLambda46 and UserProfileViewLambda33 change their dialog or pending
 * state at once but launch the controller call in the scope they are given, so each of those tests
 * runs advanceUntilIdle before it checks calls or messages.
 */
package io.element.android.features.userprofile.shared

import androidx.compose.runtime.mutableStateOf
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.friends.TuBodyFriendSearchResult
import io.element.android.libraries.matrix.api.friends.TuBodyFriendsNotificationHelper
import io.element.android.libraries.matrix.api.friends.`TuBodyFriendshipStatus$IncomingPending`
import org.robolectric.RuntimeEnvironment
import io.element.android.libraries.matrix.api.friends.TuBodyFriendsSnapshot
import io.element.android.libraries.matrix.api.friends.`TuBodyFriendsException$ServiceUnavailable`
import io.element.android.libraries.matrix.ui.friends.TuBodyFriendsController
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric is needed because the last test takes an application Context from RuntimeEnvironment
 * and hands it to UserProfileViewLambda33.
 */
@RunWith(RobolectricTestRunner::class)
class CloseFriendActionsTest {
    /** Answers every friend action with [result] and records the user ids it was given. */
    private class Controller(val result: Result<Unit>) : TuBodyFriendsController {
        /**
         * Each entry is a verb followed by the id passed, such as "remove " plus the user id, so a
         * test can assert both which action ran and with which id, in call order.
         */
        val calls = mutableListOf<String>()
        override fun isEnabled() = true
        override val snapshotFlow: StateFlow<TuBodyFriendsSnapshot> = MutableStateFlow(TuBodyFriendsSnapshot())
        override val busyKeysFlow: StateFlow<Set<String>> = MutableStateFlow(emptySet())
        /**
         * refresh returns the same result as the actions but records nothing, so it never shows up
         * in calls.
         */
        override suspend fun refresh(force: Boolean) = result
        override suspend fun sendFriendRequest(friendMatrixUserId: String) = result.also { calls += "send $friendMatrixUserId" }
        override suspend fun acceptRequest(requesterMatrixUserId: String) = result.also { calls += "accept $requesterMatrixUserId" }
        override suspend fun declineRequest(requesterMatrixUserId: String) = result.also { calls += "decline $requesterMatrixUserId" }
        override suspend fun cancelRequest(requesterMatrixUserId: String) = result.also { calls += "cancel $requesterMatrixUserId" }
        override suspend fun removeFriend(userId: String) = result.also { calls += "remove $userId" }
        override suspend fun searchUsers(limit: Int, query: String): List<TuBodyFriendSearchResult>? = null
    }

    /**
     * Actions take the UserId, but the fake records its string value, which is why the assertions
     * compare against the plain id text.
     */
    private val bob = UserId("@bob:chat.example")

    @Test
    fun `removing a close friend reports an unavailable service apart from other failures`() = runTest {
        // The state starts null, so any message written by a failure is visible in the assertion.
        val feedback = mutableStateOf<String?>(null)
        val unavailable = Controller(Result.failure(`TuBodyFriendsException$ServiceUnavailable`()))
        // removeCloseFriend is a suspend call made directly inside runTest, so its result is
        // already in feedback on the next line without advancing the scheduler.
        removeCloseFriend(unavailable, bob, "unavailable", "error", feedback)
        assertEquals(listOf("remove @bob:chat.example"), unavailable.calls)
        assertEquals("unavailable", feedback.value)

        // An IllegalStateException stands for any failure other than the unavailable service, and
        // it overwrites the previous "unavailable" message with the general "error" one.
        sendCloseFriendRequest(Controller(Result.failure(IllegalStateException())), bob, "unavailable", "error", feedback)
        assertEquals("error", feedback.value)
    }

    @Test
    fun `a successful action leaves the earlier message in place`() = runTest {
        // The state starts with a message so the test can tell that a success does not clear or
        // replace it.
        val feedback = mutableStateOf<String?>("earlier")
        val controller = Controller(Result.success(Unit))
        cancelCloseFriendRequest(controller, bob, "unavailable", "error", feedback)
        sendCloseFriendRequest(controller, bob, "unavailable", "error", feedback)
        assertEquals(listOf("cancel @bob:chat.example", "send @bob:chat.example"), controller.calls)
        assertEquals("earlier", feedback.value)
    }

    @Test
    fun `confirming a removal closes the dialog and removes the friend`() = runTest {
        // The dialog state is typed Any? because the two paths write different values into it:
        // false after confirming a removal and null after cancelling.
        val dialogShown = mutableStateOf<Any?>(true)
        val feedback = mutableStateOf<Any?>("earlier")
        val controller = Controller(Result.failure(`TuBodyFriendsException$ServiceUnavailable`()))
        // With 0 as its first argument the lambda takes the removal path; the call itself is
        // launched in this TestScope.
        UserProfileViewSyntheticLambda46(0, dialogShown, feedback, controller, bob.value, "unavailable", "error", this).invoke()
        // This is checked before advanceUntilIdle, so the dialog is closed synchronously by
        // invoke, before the removal runs.
        assertEquals(false, dialogShown.value)
        advanceUntilIdle()
        assertEquals(listOf("remove @bob:chat.example"), controller.calls)
        // The removal failed with the unavailable service, so the first of the two messages is
        // written into feedback.
        assertEquals("unavailable", feedback.value)

        // The other button withdraws the request sent.
        UserProfileViewSyntheticLambda46(1, dialogShown, feedback, controller, bob.value, "unavailable", "error", this).invoke()
        advanceUntilIdle()
        // This path writes null into the dialog state rather than false.
        assertEquals(null, dialogShown.value)
        // Only the last call is checked because calls still holds the earlier removal.
        assertEquals("cancel @bob:chat.example", controller.calls.last())
    }

    @Test
    fun `answering a request from the sender's profile clears it, and only a success drops its notification`() = runTest {
        val context = RuntimeEnvironment.getApplication()
        // The pending state holds the request id while the request is being answered.
        val pending = mutableStateOf<String?>("req-1")
        val accepted = Controller(Result.success(Unit))
        // notifiedRequestIds is a shared set on TuBodyFriendsNotificationHelper, so the test seeds
        // it here and later checks whether the answer removed the id.
        TuBodyFriendsNotificationHelper.notifiedRequestIds.add("req-1")
        // With 0 as its last argument the lambda accepts; the request id comes from the
        // IncomingPending status, not from a user id.
        UserProfileViewLambda33(this, pending, accepted, `TuBodyFriendshipStatus$IncomingPending`("req-1"), context, "unavailable", "error", 0).invoke()
        // The pending state is cleared synchronously, before the accept call has run.
        assertEquals(null, pending.value)
        advanceUntilIdle()
        // The controller receives the request id "req-1" as the requester argument.
        assertEquals(listOf("accept req-1"), accepted.calls)
        // A successful accept removes the request's id from the notified set.
        assertEquals(false, "req-1" in TuBodyFriendsNotificationHelper.notifiedRequestIds)

        val failing = Controller(Result.failure(`TuBodyFriendsException$ServiceUnavailable`()))
        TuBodyFriendsNotificationHelper.notifiedRequestIds.add("req-2")
        // With 1 as its last argument the lambda declines, and this controller fails with the
        // unavailable service.
        UserProfileViewLambda33(this, pending, failing, `TuBodyFriendshipStatus$IncomingPending`("req-2"), context, "unavailable", "error", 1).invoke()
        advanceUntilIdle()
        assertEquals(listOf("decline req-2"), failing.calls)
        // The failure message goes into the same state that held the pending id, replacing the
        // null left by the first call.
        assertEquals("unavailable", pending.value)
        // A failed decline leaves the notification id in place.
        assertEquals(true, "req-2" in TuBodyFriendsNotificationHelper.notifiedRequestIds)
        // The id is removed by hand so the shared set does not carry it into other tests.
        TuBodyFriendsNotificationHelper.notifiedRequestIds.remove("req-2")
    }
}
