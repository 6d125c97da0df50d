/*
 * Drives the app's notification drawer and broadcast receiver end to end under Robolectric, with
 * two signed-in clients in one room. The drawer posts a room notification. Its content intent,
 * quick-reply action and mark-as-read action are then fired as the system would fire them. After
 * each action, the test runs the main looper until the receiver's work shows up in the drawer, in
 * the rooms' unread counts and in the posted notifications. The second test pauses the room's send
 * queue so the reply is refused, and checks how that failure is shown and what mark-as-read still
 * carries.
 */
package io.element.android.libraries.push.impl

import android.Manifest
import android.app.NotificationManager
import android.app.RemoteInput
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Looper
import io.element.android.appnav.intent.IntentResolver
import io.element.android.appnav.intent.ResolvedIntent
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.RoomIdOrAlias
import io.element.android.libraries.matrix.api.permalink.PermalinkData
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.push.impl.notifications.DefaultNotificationDrawerManager
import io.element.android.libraries.push.impl.notifications.NotificationBroadcastReceiver
import io.element.android.libraries.push.impl.notifications.model.NotifiableMessageEvent
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.services.appnavstate.impl.DefaultActiveRoomsHolder
import io.element.android.x.ElementXApplication
import io.element.android.x.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationBroadcastReceiverTest {
    private val context = RuntimeEnvironment.getApplication() as ElementXApplication
    /**
     * The drawer is taken from the application's graph, not built here, so the test inspects the
     * drawer the app itself posts through.
     */
    private val drawer = context.appGraph.defaultNotificationDrawerManagerProvider.value as DefaultNotificationDrawerManager

    /**
     * Robolectric's shadow records every notification posted through the system manager.
     */
    private fun shown() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    /** Runs the main looper (where Android delivers the broadcasts) until [done]. */
    private fun waitUntil(done: () -> Boolean) {
        // At most 1200 rounds of 25 ms, about 30 seconds, before it gives up silently; the
        // assertions after each wait then report any failure.
        repeat(1200) {
            if (done()) return
            // Idling the main looper delivers pending broadcasts, and the sleep leaves time for
            // work done off the main thread.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
    }

    @Test
    fun `a room's notification opens the room, its quick reply is sent and shown, and marking it read clears it and reads the room`() {
        // Posting needs the notification permission; without it, shown().single() would find
        // nothing.
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Alice is stored in the app's own session store. Bob gets a separate in-memory database,
        // so he is not one of the app's sessions.
        val alice = signedInClient("alice", context.appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore)
        val room = RoomId(alice.innerClient.createRoom(CreateRoomParameters("Team")))
        val bob = signedInClient("bob", DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)))
        alice.innerClient.getRoom(room.value)!!.inviteUserById(bob.sessionId.value)
        // Bob joins and sends one raw text event, whose returned id is the event the notification
        // will name.
        val eventId = EventId(bob.innerClient.joinRoomById(room.value).sendRaw("m.room.message", "{\"msgtype\":\"m.text\",\"body\":\"Lunch?\"}", null))
        val aliceRoom = alice.innerClient.getRoom(room.value)!!
        // Before any notification action, Alice has exactly one unread message: Bob's.
        assertEquals(1uL, aliceRoom.numUnreadMessages())

        drawer.onNotifiableEventsReceived(listOf(NotifiableMessageEvent(alice.sessionId, room, eventId, 10, roomName = "Team", senderName = "Bob", body = "Lunch?")))
        // single() also asserts that exactly one notification was posted for the room.
        val notification = shown().single()

        // A tap opens the app's launch activity on the room's link, which the app resolves to the room.
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component?.className)
        // Resolving through the app's own intent resolver and permalink parser confirms the intent
        // carries a link that parses as a room link to this room's id.
        val link = (IntentResolver(DefaultPermalinkParser()).resolve(open) as ResolvedIntent.Permalink).permalinkData as PermalinkData.RoomLink
        assertEquals(RoomIdOrAlias.Id(room), link.roomIdOrAlias)

        // The quick reply: the text typed in the notification is sent to the room and added to the notification.
        val reply = notification.actions.single { it.remoteInputs != null }
        val typed = Intent()
        RemoteInput.addResultsToIntent(reply.remoteInputs, typed, Bundle().apply { putCharSequence(NotificationBroadcastReceiver.KEY_TEXT_REPLY, "On my way") })
        // addResultsToIntent stores the typed text under KEY_TEXT_REPLY the way the system does.
        // Sending the PendingIntent with this fill-in intent delivers that text to the receiver.
        reply.actionIntent.send(context, 0, typed)
        // The reply is handled asynchronously, so the check waits until the reply appears among
        // the drawer's events.
        waitUntil { drawer.eventsOf(alice.sessionId, room).any { it.body == "On my way" } }
        // The reply is appended as the room's last event, with sender "You".
        assertEquals("You" to "On my way", drawer.eventsOf(alice.sessionId, room).last().let { it.senderName to it.body })
        // Bob has the reply in the room: Alice's one message he has not read.
        assertEquals(1uL, bob.innerClient.getRoom(room.value)!!.numUnreadMessages())

        // Mark as read: the notification goes and the room is read up to the message.
        notification.actions.single { it.title == "Mark as read" }.actionIntent.send()
        // Waits until Alice's room itself reports no unread messages before asserting.
        waitUntil { aliceRoom.numUnreadMessages() == 0uL }
        assertEquals(0uL, aliceRoom.numUnreadMessages())
        // Marking as read both empties the drawer's events for the room and removes the posted
        // notification.
        assertTrue(drawer.eventsOf(alice.sessionId, room).isEmpty())
        assertEquals(0, shown().size)
    }

    @Test
    fun `a quick reply that cannot be sent shows in the room's notification as failed, and marking read still names the message received`() {
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val alice = signedInClient("alice", context.appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore)
        val room = RoomId(alice.innerClient.createRoom(CreateRoomParameters("Team")))
        // The room is open on screen with its send queue paused, so the reply is refused.
        val open = runBlocking { alice.getJoinedRoom(room)!! }.apply { setSendQueueEnabled(false) }
        (context.appGraph.defaultActiveRoomsHolderProvider.value as DefaultActiveRoomsHolder).addRoom(open)
        // The event id $1 is never sent to the server; the notification only needs an id to name
        // the message.
        drawer.onNotifiableEventsReceived(listOf(NotifiableMessageEvent(alice.sessionId, room, EventId("\$1"), 10, roomName = "Team", senderName = "Bob", body = "Lunch?")))

        val reply = shown().single().actions.single { it.remoteInputs != null }
        val typed = Intent()
        RemoteInput.addResultsToIntent(reply.remoteInputs, typed, Bundle().apply { putCharSequence(NotificationBroadcastReceiver.KEY_TEXT_REPLY, "On my way") })
        reply.actionIntent.send(context, 0, typed)
        // Two events means the original message plus the entry added for the reply.
        waitUntil { drawer.eventsOf(alice.sessionId, room).size == 2 }
        // The refused send is recorded under "You", with "Sending failed: " in front of the typed
        // text.
        assertEquals("You" to "Sending failed: On my way", drawer.eventsOf(alice.sessionId, room).last().let { it.senderName to it.body })
        val markRead = shown().single().actions.single { it.title == "Mark as read" }.actionIntent
        // The mark-as-read action is read again from the currently posted notification, and its
        // saved intent still carries the original message's id, $1, under KEY_EVENT_ID.
        assertEquals("\$1", shadowOf(markRead).savedIntent.getStringExtra(NotificationBroadcastReceiver.KEY_EVENT_ID))
    }
}
