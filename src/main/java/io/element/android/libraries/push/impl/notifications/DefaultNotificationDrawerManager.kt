/*
 * The unseen events live in one map guarded by the object's lock. Every public method is
 * synchronized, and the private render runs only from inside them. Events enter through
 * onNotifiableEventsReceived, which merges them per room and then redraws each changed room.
 * Clearing an event, a room or a session edits the same map and then cancels or redraws that
 * room's notification. Each room's notification is posted under
 * DefaultActiveNotificationsProvider.roomTag with one fixed id, so posting again replaces it and
 * cancelling by that tag removes it.
 */
package io.element.android.libraries.push.impl.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.features.lockscreen.impl.DefaultLockScreenService
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkBuilder
import io.element.android.libraries.matrixmedia.impl.DefaultImageLoaderHolder
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStoreFactory
import io.element.android.libraries.push.impl.notifications.model.NotifiableMessageEvent
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver
import io.element.android.services.appnavstate.impl.DefaultAppNavigationStateService
import io.element.android.x.intent.DefaultIntentProvider
import kotlin.coroutines.jvm.internal.ModuleNameRetrieverMerged
import kotlinx.coroutines.CoroutineScope
import ua.tubody.messenger.R

/**
 * The message notifications of the app: the events received and not yet seen, kept per session and
 * room; each room with events has one notification (its lines newest last), replaced as events come
 * and removed when the room is read or dismissed. A tap opens the room; its actions mark the room
 * as read and send a quick reply (both handled by [NotificationBroadcastReceiver]).
 */
class DefaultNotificationDrawerManager(
    private val notificationDisplayer: DefaultNotificationDisplayer,
    private val activeNotificationsProvider: DefaultActiveNotificationsProvider,
    private val actionIds: NotificationActionIds,
) {
    /**
     * The form the graph builds (its merged factory's twelve slots): the drawer renders the
     * notifications itself, so of these it keeps the displayer and the active notifications; the
     * action ids do not depend on the build.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        notificationDisplayer: DefaultNotificationDisplayer,
        notificationRenderer: ModuleNameRetrieverMerged.Cache,
        appNavigationStateService: DefaultAppNavigationStateService,
        coroutineScope: CoroutineScope,
        matrixClientProvider: MatrixClientProvider,
        imageLoaderHolder: DefaultImageLoaderHolder,
        activeNotificationsProvider: DefaultActiveNotificationsProvider,
        lockScreenService: DefaultLockScreenService,
        appPreferencesStore: DefaultAppPreferencesStore,
        sessionStore: DatabaseSessionStore,
        sessionPreferencesStoreFactory: DefaultSessionPreferencesStoreFactory,
        sessionObserver: DefaultSessionObserver,
    ) : this(notificationDisplayer, activeNotificationsProvider, NotificationActionIds(null))

    /**
     * The intent provider serves only the tap intent that opens the room.
     */
    private val intentProvider = DefaultIntentProvider(notificationDisplayer.context, DefaultPermalinkBuilder())

    /**
     * Keys are session and room; each list is kept sorted by timestamp. Insertion order decides
     * which room clearEvent finds first.
     */
    private val events = LinkedHashMap<Pair<SessionId, RoomId>, MutableList<NotifiableMessageEvent>>()

    /** The events kept for [roomId] of [sessionId], oldest first. */
    @Synchronized
    fun eventsOf(sessionId: SessionId, roomId: RoomId): List<NotifiableMessageEvent> = events[sessionId to roomId].orEmpty().toList()

    /**
     * Each batch is merged fully before drawing. For example, three events for room A and one for
     * room B give two renders, in the order the rooms were first touched.
     */
    @Synchronized
    fun onNotifiableEventsReceived(received: List<NotifiableMessageEvent>) {
        val changed = LinkedHashSet<Pair<SessionId, RoomId>>()
        for (event in received) {
            val key = event.sessionId to event.roomId
            val list = events.getOrPut(key) { mutableListOf() }
            // The same event may come twice (a push and a sync): the later copy replaces the first.
            list.removeAll { it.eventId == event.eventId }
            list.add(event)
            // sortBy is stable, so events with equal timestamps keep their arrival order and a
            // replacing copy goes after them.
            list.sortBy { it.timestamp }
            changed.add(key)
        }
        changed.forEach { render(it.first, it.second) }
    }

    @Synchronized
    fun clearMessagesForRoom(sessionId: SessionId, roomId: RoomId) {
        events.remove(sessionId to roomId)
        notificationDisplayer.cancelNotification(DefaultActiveNotificationsProvider.roomTag(sessionId, roomId), ROOM_NOTIFICATION_ID)
    }

    @Synchronized
    fun clearEvent(sessionId: SessionId, eventId: EventId) {
        // All of the session's rooms are searched for the event id. The method returns at once
        // when no room holds it, and only the first room found is edited.
        val key = events.entries.firstOrNull { (k, list) -> k.first == sessionId && list.any { it.eventId == eventId } }?.key ?: return
        events[key]?.removeAll { it.eventId == eventId }
        // If the room has no events left, its entry and notification go; otherwise it is redrawn
        // with the remaining events.
        if (events[key].isNullOrEmpty()) clearMessagesForRoom(key.first, key.second) else render(key.first, key.second)
    }

    @Synchronized
    fun clearAllEvents(sessionId: SessionId) {
        // filter copies the keys into a new list first, because clearMessagesForRoom removes
        // entries from events during the loop.
        events.keys.filter { it.first == sessionId }.forEach { clearMessagesForRoom(it.first, it.second) }
        // This also cancels any of the session's notifications still showing whose room has no
        // entry in events, matched by tag prefix.
        activeNotificationsProvider.getNotificationsForSession(sessionId).forEach {
            notificationDisplayer.cancelNotification(it.tag, it.id)
        }
    }

    private fun render(sessionId: SessionId, roomId: RoomId) {
        val list = events[sessionId to roomId].orEmpty()
        // An empty room returns without cancelling anything; callers clear the notification
        // through clearMessagesForRoom instead.
        if (list.isEmpty()) return
        val context = notificationDisplayer.context
        // The channel is created before the builder names it, since from Android 8 a notification
        // is posted on a channel.
        ensureChannel(context)
        val fallbackText = context.getString(R.string.notification_fallback_content)
        // A fallback event shows the generic text, and a sender is prefixed. For example, sender
        // "Ann" with body "hi" gives "Ann: hi".
        val lines = list.map { event ->
            val body = if (event.isFallback) fallbackText else event.body.orEmpty()
            if (event.senderName != null) "${event.senderName}: $body" else body
        }
        val style = NotificationCompat.InboxStyle()
        lines.takeLast(MAX_LINES).forEach { style.addLine(it) }
        // The title comes from the newest event's room name. One event shows its line as the text;
        // more show a count. The mark-read action carries the newest event whose id starts with
        // "$", or null when there is none. The tap intent's request code is the hash of session
        // and room, so each room keeps its own PendingIntent.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(list.last().roomName ?: context.getString(R.string.notification_channel_messages))
            .setContentText(if (list.size == 1) lines.last() else context.getString(R.string.notification_new_messages_count, list.size))
            .setStyle(style)
            .setNumber(list.size)
            .setWhen(list.last().timestamp)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setGroup(sessionId.value)
            .setAutoCancel(true)
            .setContentIntent(
                PendingIntent.getActivity(context, (sessionId.value + roomId.value).hashCode(), intentProvider.getViewRoomIntent(roomId), IMMUTABLE),
            )
            .setDeleteIntent(roomIntent(context, actionIds.dismissRoom, sessionId, roomId, null, IMMUTABLE))
            // Read up to the newest event of the server: a quick reply that failed has only a local id.
            .addAction(0, context.getString(R.string.action_mark_as_read), roomIntent(context, actionIds.markRoomRead, sessionId, roomId, list.lastOrNull { it.eventId.value.startsWith("$") }?.eventId, IMMUTABLE))
            .addAction(
                NotificationCompat.Action.Builder(0, context.getString(R.string.notification_room_action_quick_reply), roomIntent(context, actionIds.smartReply, sessionId, roomId, null, MUTABLE))
                    .addRemoteInput(RemoteInput.Builder(NotificationBroadcastReceiver.KEY_TEXT_REPLY).setLabel(context.getString(R.string.notification_room_action_quick_reply)).build())
                    .build(),
            )
            .build()
        // The id is the same for every room, so the tag alone tells rooms apart. If the post is
        // refused, the room's events stay kept.
        notificationDisplayer.showNotification(DefaultActiveNotificationsProvider.roomTag(sessionId, roomId), ROOM_NOTIFICATION_ID, notification)
    }

    /** A broadcast of [action] on the room's notification to [NotificationBroadcastReceiver]. */
    private fun roomIntent(context: Context, action: String, sessionId: SessionId, roomId: RoomId, eventId: EventId?, flags: Int): PendingIntent {
        // A room's three actions share the same request code and component. They differ only by
        // action string, which keeps them as separate PendingIntents.
        val intent = Intent(context, NotificationBroadcastReceiver::class.java)
            .setAction(action)
            .putExtra(NotificationBroadcastReceiver.KEY_SESSION_ID, sessionId.value)
            .putExtra(NotificationBroadcastReceiver.KEY_ROOM_ID, roomId.value)
            .putExtra(NotificationBroadcastReceiver.KEY_EVENT_ID, eventId?.value)
        // FLAG_UPDATE_CURRENT puts the new extras into an existing matching PendingIntent, so
        // mark-read follows the newest render.
        return PendingIntent.getBroadcast(context, (sessionId.value + roomId.value).hashCode(), intent, flags)
    }

    companion object {
        /**
         * ensureChannel looks the channel up by this id, so changing the value would create a
         * second channel.
         */
        const val CHANNEL_ID = "DEFAULT_NOISY_NOTIFICATION_CHANNEL_ID_BASE"
        /**
         * This is one constant for every room; DefaultActiveNotificationsProvider.roomTag is what
         * makes each room's notification distinct.
         */
        const val ROOM_NOTIFICATION_ID = 1
        private const val MAX_LINES = 7
        /**
         * Tap, dismiss and mark-read carry fixed extras, so they can be immutable.
         */
        private const val IMMUTABLE = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

        // The quick reply's intent gets the typed text added by the system.
        private val MUTABLE get() = PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0)

        /**
         * This creates the channel once; later calls return as soon as it exists, and below
         * Android 8 it does nothing.
         */
        fun ensureChannel(context: Context) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
            val manager = context.getSystemService(NotificationManager::class.java) ?: return
            if (manager.getNotificationChannel(CHANNEL_ID) != null) return
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.notification_channel_messages), NotificationManager.IMPORTANCE_DEFAULT),
            )
        }
    }
}
