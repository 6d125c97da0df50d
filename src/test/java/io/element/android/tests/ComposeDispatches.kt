package io.element.android.tests

import android.os.SystemClock
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor

/**
 * Runs the dispatches that Compose's main-thread dispatchers (the main thread's own, and
 * [AndroidUiDispatcher.Main], which sends the snapshot changes) had posted (and their frame callbacks) when
 * Robolectric emptied the main looper and reset the choreographer at the end of an earlier test of this sandbox. These dispatchers outlive a test;
 * until the dropped dispatch runs, their "dispatch scheduled" flags stay set, and no later
 * composition runs its effects or recomposes. Tests that open an activity call it first.
 */
fun runDroppedComposeDispatches() {
    val callback = AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback").apply { isAccessible = true }
    listOf(AndroidUiDispatcher.CurrentThread, AndroidUiDispatcher.Main).forEach { context ->
        (callback.get(context[ContinuationInterceptor]) as Choreographer.FrameCallback).doFrame(SystemClock.uptimeMillis() * 1_000_000)
    }
}
