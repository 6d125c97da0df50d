/*
 * Feeds an FCM receive intent into the real messaging service, built by Robolectric. Through the
 * application's own graph, it checks that the push data store records the push as an unresolved
 * FCM push and sets the push counter to 1. The handling runs asynchronously on the main looper, so
 * the test polls the history with bounded retries.
 */
package io.element.android.libraries.pushproviders.firebase

import android.content.Intent
import android.os.Looper
import io.element.android.libraries.push.impl.store.DefaultPushDataStore
import io.element.android.libraries.push.impl.history.PushHistoryItem
import io.element.android.x.ElementXApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VectorFirebaseMessagingServiceTest {
    @Test
    fun `a vendor push reaches the app graph's push handler, which counts it and records it in the push history`() {
        // Delivered as Android does: the MESSAGING_EVENT start carries the received intent, which its worker hands on.
        val service = Robolectric.buildService(VectorFirebaseMessagingService::class.java).create().get()
        service.handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("event_id", "\$1")
            .putExtra("room_id", "!room:homeserver.example").putExtra("cs", "no session's secret"))

        // The store is taken from the application graph, so it is the same one the service's
        // handler writes to.
        val store = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph.defaultPushDataStoreProvider.invoke() as DefaultPushDataStore
        // The service's scope runs on the main thread: run its looper until the handler has recorded the push.
        var items = emptyList<PushHistoryItem>()
        // Up to 1 500 tries at 20 ms each, about 30 seconds. Once $1 appears, the remaining
        // iterations do nothing, because repeat cannot stop early.
        repeat(1500) {
            if (items.none { it.eventId == "\$1" }) {
                shadowOf(Looper.getMainLooper()).idle()
                items = runBlocking { store.getPushHistoryItemsFlow().first() }
                Thread.sleep(20)
            }
        }
        val item = items.single { it.eventId == "\$1" }
        // The cs value matches no session, so the push is recorded with hasBeenResolved false.
        assertEquals("Fcm" to false, item.providerInfo to item.hasBeenResolved)
        assertEquals(1, runBlocking { store.pushCounterFlow.first() })
    }
}
