/*
 * Drives the push path end to end. The handler checks the client secret, counts the push and
 * passes it to a pending-notification coordinator. The coordinator resolves the event through a
 * real signed-in client on a local server and hands the result to a processor that feeds the
 * drawer, the push history and the call entry point. The fields wire every collaborator by hand,
 * in declaration order, because later ones take earlier ones as arguments. Since work continues on
 * the shared scope after handle returns, the tests poll the stores, the drawer and the shadow
 * notification manager under timeouts.
 */
package io.element.android.libraries.push.impl.push

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.database.sqlite.SQLiteDatabase
import androidx.core.app.NotificationManagerCompat
import androidx.work.WorkManager
import io.element.android.features.call.api.CallData
import io.element.android.features.call.impl.DefaultElementCallEntryPoint
import io.element.android.features.call.impl.ui.ElementCallActivity
import io.element.android.features.call.impl.ui.IncomingCallActivity
import io.element.android.features.call.impl.utils.DefaultActiveCallManager
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.networkmonitor.api.NetworkMonitor
import io.element.android.features.networkmonitor.api.NetworkStatus
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.dateformatter.impl.DateFormatterDay
import io.element.android.libraries.dateformatter.impl.DateFormatterFull
import io.element.android.libraries.dateformatter.impl.DateFormatters
import io.element.android.libraries.dateformatter.impl.DefaultDateFormatter
import io.element.android.libraries.dateformatter.impl.DefaultLocaleChangeObserver
import io.element.android.libraries.dateformatter.impl.LocalDateTimeProvider
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.preferences.impl.store.DefaultRoomAppearanceStore
import io.element.android.libraries.push.impl.history.PushHistoryService
import io.element.android.libraries.push.impl.notifications.DefaultActiveNotificationsProvider
import io.element.android.libraries.push.impl.notifications.DefaultCallNotificationEventResolver
import io.element.android.libraries.push.impl.notifications.DefaultNotificationDisplayer
import io.element.android.libraries.push.impl.notifications.DefaultNotificationDrawerManager
import io.element.android.libraries.push.impl.notifications.DefaultNotificationMediaRepo
import io.element.android.libraries.push.impl.notifications.DefaultNotificationResultProcessor
import io.element.android.libraries.push.impl.notifications.FallbackNotificationFactory
import io.element.android.libraries.push.impl.notifications.NotifiableEventResolver
import io.element.android.libraries.push.impl.notifications.NotificationActionIds
import io.element.android.libraries.push.impl.notifications.channels.DefaultNotificationChannels
import io.element.android.libraries.push.impl.store.DefaultPushDataStore
import io.element.android.libraries.pushproviders.api.PushData
import io.element.android.libraries.pushproviders.api.PushSource
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory
import io.element.android.libraries.pushstore.impl.clientsecret.DataStorePushClientSecretStore
import io.element.android.libraries.pushstore.impl.clientsecret.DefaultPushClientSecret
import io.element.android.libraries.pushstore.impl.db.PushDatabase
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.workmanager.impl.DefaultWorkManagerScheduler
import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService
import io.element.android.services.toolbox.api.systemclock.SystemClock
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import io.element.android.x.ElementXApplication
import kotlin.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.TimeZone
import okhttp3.DispatcherMerged
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPowerManager
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
class PushPipelineTest {
    private val context = RuntimeEnvironment.getApplication()
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    /**
     * SupervisorJob keeps one failing child from cancelling the scope that the drawer receiver,
     * the processor and the coordinator share. cancelScope stops that work after each test.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val dataStores = DefaultPreferencesDataStoreFactory(context)
    private val manager = NotificationManagerCompat.from(context)
    private val strings = AndroidStringProvider(context.resources)
    private val buildMeta = BuildMeta(BuildType.DEBUG, "TuBody", "1.0", 1)
    /**
     * Fixed clock: the history, the fallback factory, the processor and the coordinator all read
     * this same instant. The ring tests measure sender timestamps against it.
     */
    private val clock = SystemClock { 1_700_000_000_000 }

    @After
    fun cancelScope() = scope.cancel()

    /**
     * Builds the date formatter that DefaultPushDataStore needs. It uses UTC and the system clock,
     * not the fixed clock above.
     */
    private fun dateFormatter(): DefaultDateFormatter {
        val now = LocalDateTimeProvider(Clock.System) { TimeZone.UTC }
        val formatters = DateFormatters(DefaultLocaleChangeObserver(context))
        val day = DateFormatterDay(now, formatters)
        return DefaultDateFormatter(day, DateFormatterFull(strings, now, formatters, day))
    }

    /**
     * Property initializers and init blocks run in declaration order, so the local server is
     * started before sessionStore, client and the createRoom call below are initialized.
     */
    init {
        LocalServer.start()
    }

    /**
     * SQLiteDatabase.create(null) opens an in-memory database, so the stored sessions last only as
     * long as this test instance.
     */
    private val sessionStore = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
    private val client = signedInClient("alice", sessionStore)
    /**
     * Alice creates the room named Lunch. Its id is the joined room that the tests push to and
     * expect as the drawer's room name.
     */
    private val joined = RoomId(client.innerClient.createRoom(CreateRoomParameters("Lunch")))
    private val clients = object : MatrixClientProvider {
        // check makes a lookup for any other session id fail the Result instead of returning
        // alice's client.
        override suspend fun getOrRestore(sessionId: SessionId) = runCatching { check(sessionId == client.sessionId); client }
    }
    /**
     * One push database backs both the push data store and the history service, so history written
     * by the pipeline is what the tests read through pushDataStore.
     */
    private val database = PushDatabase(context, null)
    private val pushDataStore = DefaultPushDataStore(database, dateFormatter(), dispatchers, dataStores)
    private val history = PushHistoryService(database, clock, dispatchers, context)
    private val fallback = FallbackNotificationFactory(clock)
    private val featureFlags = DefaultFeatureFlagService(emptySet(), buildMeta)
    private val foreground = DefaultAppForegroundStateService()
    /**
     * The drawer receives events through DefaultOnNotifiableEventReceived below, and the tests
     * query it with eventsOf.
     */
    private val drawer = DefaultNotificationDrawerManager(DefaultNotificationDisplayer(context, manager), DefaultActiveNotificationsProvider(manager), NotificationActionIds(buildMeta))
    private val activeCallManager = DefaultActiveCallManager()
    private val userPushStores = DefaultUserPushStoreFactory(context, dataStores)
    /**
     * The processor shares the clock, the history, the clients and the scope with the rest of the
     * graph. Its call entry point is built on activeCallManager, which the call tests read back.
     */
    private val processor = DefaultNotificationResultProcessor(
        DefaultRoomAppearanceStore(dataStores), clock, history, DefaultMutableBatteryOptimizationStore(pushDataStore), fallback, userPushStores,
        DispatcherMerged(null, null, null), DefaultOnNotifiableEventReceived(drawer, scope), DefaultElementCallEntryPoint(context, activeCallManager, null, null, scope),
        DefaultNotificationChannels(manager, strings, context, DefaultEnterpriseService(), DefaultAppPreferencesStore(buildMeta, dataStores), dispatchers), clients, scope,
    )
    /**
     * The media repo factory throws if it is ever invoked, so any path that asked for media would
     * fail this test.
     */
    private val resolver = NotifiableEventResolver(
        strings, clients, DefaultNotificationMediaRepo.Factory { error("no media") }, context, DefaultPermalinkParser(),
        DefaultCallNotificationEventResolver(strings, foreground, clients), fallback, featureFlags, sessionStore,
    )
    /**
     * Reports Connected and never emits an air-gapped value.
     */
    private val network = object : NetworkMonitor {
        override val connectivity = MutableStateFlow(NetworkStatus.Connected)
        override val isInAirGappedEnvironment = emptyFlow<Boolean>()
    }
    private val coordinator = DefaultPendingNotificationsCoordinator(
        history, network, resolver, processor,
        SyncOnNotifiableEvent(clients, featureFlags, foreground, dispatchers, history, OpportunisticSyncTracker(foreground, clock)),
        DefaultFetchPushForegroundServiceManager(context), clock, scope,
    )
    /**
     * The secret is kept in the shared data-store factory. getSecretForUser in the tests returns
     * the value the handler is expected to accept for alice.
     */
    private val secret = DefaultPushClientSecret(DataStorePushClientSecretStore(dataStores))
    private val handler = DefaultPushHandler(
        secret, userPushStores, DefaultWorkManagerScheduler { WorkManager.getInstance(context) }, null,
        history, coordinator, DefaultIncrementPushCounter(pushDataStore),
    )

    /**
     * Granted before each test because posting notifications is a runtime permission on recent
     * Android versions.
     */
    @Before
    fun grantNotifications() = shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

    @Test
    fun `a push is fetched and shown, one for a room not joined is shown as a fallback and noted as failed`() = runBlocking<Unit> {
        val clientSecret = secret.getSecretForUser(client.sessionId)

        // Three pushes: $1 goes to the joined room, $2 to a room alice is not in, and $3 carries a
        // secret no session has. Only $3 is refused by handle.
        assertTrue(handler.handle(PushData(EventId("\$1"), joined, 1, clientSecret), PushSource.Fcm, false))
        assertTrue(handler.handle(PushData(EventId("\$2"), RoomId("!elsewhere:homeserver.example"), 1, clientSecret), PushSource.Fcm, false))
        assertEquals(false, handler.handle(PushData(EventId("\$3"), joined, 1, "unknown"), PushSource.Fcm, false))

        // Waits up to ten seconds for two FCM history entries other than $3, which means both
        // accepted pushes have finished. The filter ignores whatever is recorded for the refused
        // one.
        val items = withTimeout(10_000) { pushDataStore.getPushHistoryItemsFlow().first { list -> list.count { it.providerInfo == "Fcm" && it.eventId != "\$3" } == 2 } }
        assertEquals(listOf(true), items.filter { it.eventId == "\$1" }.map { it.hasBeenResolved })
        assertEquals(listOf(false), items.filter { it.eventId == "\$2" }.map { it.hasBeenResolved })
        // The counter is 3 and not 2, because the refused push is counted as well.
        assertEquals(3, pushDataStore.pushCounterFlow.first())
        // The battery-optimization banner flag must turn true during this run, where $2 is the
        // only accepted push left unresolved.
        withTimeout(5_000) { pushDataStore.shouldDisplayBatteryOptimizationBannerFlow.first { it } }
        val elsewhere = RoomId("!elsewhere:homeserver.example")
        // Polls every 20 ms, for up to five seconds, until the drawer holds an event for both
        // rooms, because display happens asynchronously.
        withTimeout(5_000) { while (drawer.eventsOf(client.sessionId, joined).isEmpty() || drawer.eventsOf(client.sessionId, elsewhere).isEmpty()) delay(20) }
        assertEquals("Lunch", drawer.eventsOf(client.sessionId, joined).single().roomName)
        // The room alice is not in gets a fallback event rather than a resolved one.
        assertEquals(true, drawer.eventsOf(client.sessionId, elsewhere).single().isFallback)
        // Two notifications: one for each room and none for the refused push.
        assertEquals(2, shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.size)
    }

    @Test
    fun `a push for a message shows its room, its sender's name and its text`() = runBlocking<Unit> {
        // Bob signs in against the same session store and gets a display name, which the
        // notification text is expected to use.
        val bob = signedInClient("bob", sessionStore).innerClient.apply { setDisplayName("Bob") }
        client.innerClient.getRoom(joined.value)!!.inviteUserById(bob.userId())
        // Alice invites bob, bob joins and sends a raw text message. The event id it returns is
        // the one pushed below.
        val message = bob.joinRoomById(joined.value).sendRaw("m.room.message", "{\"msgtype\":\"m.text\",\"body\":\"Pizza?\"}", null)

        assertTrue(handler.handle(PushData(EventId(message), joined, 1, secret.getSecretForUser(client.sessionId)), PushSource.Fcm, false))

        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        withTimeout(10_000) { while (notifications.allNotifications.isEmpty()) delay(20) }
        val shown = notifications.allNotifications.single().extras
        // The title is the room name, and the text is the sender's display name followed by the
        // body, as in "Bob: Pizza?".
        assertEquals("Lunch" to "Bob: Pizza?", shown.getString(Notification.EXTRA_TITLE) to shown.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun `a high-priority push that the app's handler ignores releases the fetch wake lock`() = runBlocking<Unit> {
        // Uses the application's own dependency graph rather than the hand-built one, so the
        // handler and fetch manager under test are the ones the app wires itself.
        val graph = (context as ElementXApplication).appGraph
        val fetch = graph.defaultFetchPushForegroundServiceManagerProvider.value as DefaultFetchPushForegroundServiceManager
        // start must succeed before the push arrives, so that a wake lock exists for the handler
        // to release.
        assertTrue(fetch.start())

        // The final true marks the push as high priority. The unknown secret makes the handler
        // return false.
        assertEquals(false, (graph.defaultPushHandlerProvider.value as DefaultPushHandler).handle(PushData(EventId("\$1"), joined, 1, "unknown"), PushSource.Fcm, true))
        // getLatestWakeLock returns the last lock the shadow power manager created, and it must no
        // longer be held after the refused push.
        assertEquals(false, ShadowPowerManager.getLatestWakeLock().isHeld)
    }

    /**
     * Makes bob join the room and send an RTC notification of type ring with a 30 000 ms lifetime,
     * stamped with sentAt. It returns the event id for the push. The call tests pass sentAt as 1
     * 000 ms and 60 000 ms before the fixed clock. The first is inside the lifetime and rings, and
     * the second is past it.
     */
    private fun ringFromBob(sentAt: Long): EventId {
        val caller = signedInClient("bob", sessionStore)
        client.innerClient.getRoom(joined.value)!!.inviteUserById(caller.sessionId.value)
        // The content is built by hand, and sentAt is interpolated as a bare JSON number.
        val content = "{\"notification_type\":\"ring\",\"lifetime\":30000,\"sender_ts\":$sentAt}"
        return EventId(caller.innerClient.joinRoomById(joined.value).sendRaw(NotifiableEventResolver.RTC_NOTIFICATION_TYPE, content, null))
    }

    @Test
    fun `a push for a call ringing in a room rings the device with a full-screen notification of the ring screen`() = runBlocking<Unit> {
        // Sent 1 000 ms before the fixed clock, well within the 30 000 ms lifetime.
        val ring = ringFromBob(clock.epochMillis() - 1_000)

        assertTrue(handler.handle(PushData(ring, joined, 1, secret.getSecretForUser(client.sessionId)), PushSource.Fcm, false))

        val call = CallData(client.sessionId, joined)
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        withTimeout(10_000) { while (notifications.allNotifications.isEmpty()) delay(20) }
        // The call path handles the ring, not the drawer. The active call manager holds it as the
        // incoming call, and the room's drawer stays empty, as checked below.
        assertEquals(call, activeCallManager.incomingCall.value)
        // The saved intent behind the full-screen intent must target the ring screen and carry the
        // same session and room as the CallData.
        val ringScreen = shadowOf(notifications.allNotifications.single().fullScreenIntent).savedIntent
        assertEquals(IncomingCallActivity::class.java.name, ringScreen.component?.className)
        assertEquals(call, ElementCallActivity.callData(ringScreen))
        assertTrue(drawer.eventsOf(client.sessionId, joined).isEmpty())

        // Declining must remove the ringing notification, and the wait ends once none is left.
        activeCallManager.declineIncomingCall(call)
        withTimeout(5_000) { while (notifications.allNotifications.isNotEmpty()) delay(20) }
    }

    @Test
    fun `a push for a ring whose lifetime has ended shows the room's notification and rings nothing`() = runBlocking<Unit> {
        // Sent 60 000 ms before the clock, which is past the 30 000 ms lifetime, so the push ends
        // up as an ordinary room notification.
        val ring = ringFromBob(clock.epochMillis() - 60_000)

        assertTrue(handler.handle(PushData(ring, joined, 1, secret.getSecretForUser(client.sessionId)), PushSource.Fcm, false))

        withTimeout(10_000) { while (drawer.eventsOf(client.sessionId, joined).isEmpty()) delay(20) }
        // No incoming call is registered for the expired ring.
        assertNull(activeCallManager.incomingCall.value)
        assertEquals("Lunch", drawer.eventsOf(client.sessionId, joined).single().roomName)
    }
}
