package io.element.android.tests

import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor

/**
 * Runs the dispatches that Compose's main-thread dispatchers (the main thread's own, and
 * [AndroidUiDispatcher.Main], which sends the snapshot changes) had posted when Robolectric emptied
 * the main looper at the end of an earlier test of this sandbox. These dispatchers outlive a test;
 * until the dropped dispatch runs, their "dispatch scheduled" flags stay set, and no later
 * composition runs its effects or recomposes. Tests that open an activity call it first.
 */
fun runDroppedComposeDispatches() {
    val callback = AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback").apply { isAccessible = true }
    listOf(AndroidUiDispatcher.CurrentThread, AndroidUiDispatcher.Main).forEach { context ->
        (callback.get(context[ContinuationInterceptor]) as Runnable).run()
    }
}
