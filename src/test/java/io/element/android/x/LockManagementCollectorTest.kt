/*
 * Drives LockManagementCollector directly on a MainActivity that is built but never set up. A
 * locked state starts the PIN unlock activity, and an unlocked state hands the intent held while
 * locked to the app only once the activity has a main node.
 */
package io.element.android.x

import android.content.Intent
import com.bumble.appyx.core.modality.BuildContext
import io.element.android.features.lockscreen.api.LockScreenLockState
import io.element.android.features.lockscreen.impl.unlock.activity.PinUnlockActivity
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.matrix.api.friends.TuBodyFriendsNotificationHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.reflect.KClass

@RunWith(RobolectricTestRunner::class)
class LockManagementCollectorTest {
    /**
     * Built without running the lifecycle, so the tests control when mainNode is assigned.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).get()

    @Test
    fun `a locked app starts the PIN unlock screen`() = runBlocking {
        LockManagementCollector(activity).emit(LockScreenLockState.Locked)

        assertEquals(PinUnlockActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun `unlocking hands the intent that came while locked to the node tree once it exists`() = runBlocking {
        val intent = Intent()
            .putExtra("ua.tubody.extra.OPEN_CLOSE_FRIENDS", true)
            .putExtra("ua.tubody.extra.FRIEND_REQUEST_ID", "request-1")
        activity.pendingLockedIntent = intent
        val collector = LockManagementCollector(activity)

        collector.emit(LockScreenLockState.Unlocked)
        // With no main node yet, the unlock leaves the very same intent pending.
        assertSame(intent, activity.pendingLockedIntent)

        // A bare main node, with no children and no node factories, is enough for the intent to be
        // taken.
        activity.mainNode = MainNode(BuildContext.root(null), emptyList(), object : NodeFactoriesBindings {
            override fun nodeFactories(): Map<KClass<*>, Any> = emptyMap()
        })
        collector.emit(LockScreenLockState.Unlocked)

        assertNull(activity.pendingLockedIntent)
        // The request id extra ends up in the helper's process-wide pending value.
        assertEquals("request-1", TuBodyFriendsNotificationHelper.pendingOpenRequestId.value)
        // The request waits process-wide (the home would open on it): later tests start without one.
        TuBodyFriendsNotificationHelper.consumePendingOpenRequest()
    }
}
