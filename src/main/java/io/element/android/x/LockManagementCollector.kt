/*
 * Reacts to changes in the lock screen state. A locked state opens the PIN unlock screen. An
 * unlocked state replays an intent that arrived while the app was locked, handing it to the main
 * node once that node exists.
 */
package io.element.android.x

import android.content.Intent
import io.element.android.features.lockscreen.api.LockScreenLockState
import io.element.android.features.lockscreen.impl.unlock.activity.PinUnlockActivity
import io.element.android.libraries.matrix.api.friends.TuBodyFriendsNotificationHelper
import kotlinx.coroutines.flow.FlowCollector

internal class LockManagementCollector(
    private val activity: MainActivity,
) : FlowCollector<LockScreenLockState> {
    override suspend fun emit(value: LockScreenLockState) {
        // Any state other than Locked or Unlocked is ignored.
        if (value == LockScreenLockState.Locked) {
            activity.startActivity(Intent(activity, PinUnlockActivity::class.java))
        } else if (value == LockScreenLockState.Unlocked) {
            val pendingLockedIntent = activity.pendingLockedIntent
            // mainNode is lateinit: the pending intent is kept until it has been set up.
            val mainNode = try {
                activity.mainNode
            } catch (e: UninitializedPropertyAccessException) {
                null
            }
            if (pendingLockedIntent != null && mainNode != null) {
                // The field is cleared before the intent is handled, so a later Unlocked emission
                // cannot handle the same intent twice.
                activity.pendingLockedIntent = null
                TuBodyFriendsNotificationHelper.markOpenedFromIntent(pendingLockedIntent)
                mainNode.handleIntent(pendingLockedIntent)
            }
        }
    }
}
