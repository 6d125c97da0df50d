/*
 * On an app update broadcast, injects its fields from the app graph and runs the push recovery on
 * the app scope, keeping the broadcast alive until the recovery ends.
 */
package io.element.android.libraries.push.impl.recovery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import io.element.android.x.di.AppGraph.Impl
import okio.SegmentedByteStringMerged as _SegmentedByteString

/** Starts the push recovery when the app is updated; the app graph injects its fields. */
class PushRecoveryBroadcastReceiver : BroadcastReceiver() {
    lateinit var pushRecoveryHandler: DefaultPushRecoveryHandler
    lateinit var appCoroutineScope: CoroutineScope

    override fun onReceive(context: Context, intent: Intent?) {
        (_SegmentedByteString.bindings(context, Impl::class.java) as Impl).inject(this)
        if (intent?.action != Intent.ACTION_MY_PACKAGE_REPLACED) return
        // goAsync lets the receiver outlive onReceive, but the returned result must be finished;
        // the finally below finishes it even when recovery throws.
        val pending = goAsync()
        appCoroutineScope.launch {
            try {
                pushRecoveryHandler.recover()
            } finally {
                pending.finish()
            }
        }
    }
}
