/*
 * Each broadcast first fills the receiver's two fields from the app graph, then reads the call
 * from the intent and declines it in a coroutine on the injected scope.
 */
package io.element.android.features.call.impl.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import io.element.android.features.call.impl.ui.ElementCallActivity
import io.element.android.features.call.impl.utils.DefaultActiveCallManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import io.element.android.x.di.AppGraph.Impl
import okio.SegmentedByteStringMerged as _SegmentedByteString

/** Declines the ringing call its intent names (the decline action of the call notification); the app graph injects its fields. */
class DeclineCallBroadcastReceiver : BroadcastReceiver() {
    /**
     * This field is set by the inject call at the start of onReceive; reading it before that
     * throws.
     */
    lateinit var activeCallManager: DefaultActiveCallManager
    lateinit var appCoroutineScope: CoroutineScope

    override fun onReceive(context: Context, intent: Intent?) {
        (_SegmentedByteString.bindings(context, Impl::class.java) as Impl).inject(this)
        // An intent that is missing or has no call data ends the broadcast without a decline.
        val callData = ElementCallActivity.callData(intent) ?: return
        // declineIncomingCall suspends and onReceive cannot, so the work is launched on the
        // injected scope.
        appCoroutineScope.launch {
            activeCallManager.declineIncomingCall(callData)
        }
    }
}
