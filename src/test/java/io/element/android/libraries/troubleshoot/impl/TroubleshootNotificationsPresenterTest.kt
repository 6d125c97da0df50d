/*
 * Runs TroubleshootNotificationsPresenter under Robolectric and checks how its troubleshooting
 * tests report their status. withPresenter collects the presenter's composed state through
 * Molecule into a state flow, gives the test body an await function that suspends until a state
 * matches a predicate, then cancels collection and drains the main looper. The first test builds
 * the presenter from the application's session graph and passes the notification test through a
 * real tap on its notification. The other two give the presenter a chosen set of tests: the
 * notification test with the permission denied, and the push provider tests where no provider is
 * usable.
 */
package io.element.android.libraries.troubleshoot.impl

import android.Manifest
import android.app.NotificationManager
import android.os.Looper
import androidx.core.app.NotificationManagerCompat
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.push.impl.notifications.DefaultNotificationDisplayer
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.x.ElementXApplication
import io.element.android.x.di.DefaultSessionGraphFactory
import io.element.android.x.di.SessionGraphImpl
import ua.tubody.messenger.R
import io.element.android.libraries.push.impl.troubleshoot.NotificationClickHandler
import io.element.android.libraries.push.impl.troubleshoot.NotificationTest
import io.element.android.libraries.troubleshoot.api.test.NotificationTroubleshootTestState.Status
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.database.sqlite.SQLiteDatabase
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.push.impl.DefaultPushService
import io.element.android.libraries.push.impl.DefaultPusherSubscriber
import io.element.android.libraries.push.impl.troubleshoot.CurrentPushProviderTest
import io.element.android.libraries.push.impl.troubleshoot.PushProvidersTest
import io.element.android.libraries.pushproviders.firebase.DefaultFirebaseGatewayProvider
import io.element.android.libraries.pushproviders.firebase.DefaultIsPlayServiceAvailable
import io.element.android.libraries.pushproviders.firebase.FirebasePushProvider
import io.element.android.libraries.pushproviders.firebase.SharedPreferencesFirebaseStore
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory
import io.element.android.libraries.pushstore.impl.clientsecret.DataStorePushClientSecretStore
import io.element.android.libraries.pushstore.impl.clientsecret.DefaultPushClientSecret
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers

@RunWith(RobolectricTestRunner::class)
class TroubleshootNotificationsPresenterTest {
    /**
     * The first test casts this application to ElementXApplication, so the Robolectric application
     * must be of that type.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val clickHandler = NotificationClickHandler()
    private val dataStores = DefaultPreferencesDataStoreFactory(context)
    private val secret = DefaultPushClientSecret(DataStorePushClientSecretStore(dataStores))
    private val userPushStores = DefaultUserPushStoreFactory(context, dataStores)
    /**
     * SQLiteDatabase.create(null) opens an in-memory database, so this session store starts empty
     * and nothing in it outlives the test.
     */
    private val sessionStore = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))
    /**
     * The notification test on its own, posting through the real displayer to the same
     * NotificationManager that shown() reads; the permission test runs only this one.
     */
    private val test = NotificationTest(
        SessionId("@alice:homeserver.example"),
        DefaultNotificationDisplayer(context, NotificationManagerCompat.from(context)),
        clickHandler,
        AndroidStringProvider(context.resources),
    )

    /**
     * Lists what Robolectric's shadow NotificationManager holds now, so assertions see both posted
     * and cancelled notifications.
     */
    private fun shown() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * The block receives await; each await waits at most 20 seconds for a matching state and
     * otherwise throws a timeout exception that fails the test.
     */
    private fun withPresenter(
        presenter: TroubleshootNotificationsPresenter,
        block: suspend (suspend ((TroubleshootNotificationsState) -> Boolean) -> TroubleshootNotificationsState) -> Unit) = runBlocking {
        // Starts as null, and filterNotNull keeps await from matching before the first composition
        // emits.
        val states = MutableStateFlow<TroubleshootNotificationsState?>(null)
        // Immediate recomposition mode emits a new state after each change without waiting for a
        // frame clock, so the flow follows the presenter step by step.
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
        // A state flow keeps only its latest value, so await sees states that last until the next
        // step; a state overwritten before it is read is never matched.
        block { predicate -> withTimeout(20_000) { states.filterNotNull().first(predicate) } }
        // Collection is cancelled before the main looper is idled, so main-thread work queued by
        // the presenter runs before the next test starts.
        job.cancel()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `the session's troubleshooting runs the graph's tests, and the tap on the test notification passes its test`() {
        val app = context as ElementXApplication
        // Granting POST_NOTIFICATIONS lets the test notification be posted; the second test denies
        // it to reach the failure path.
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The client is signed in through the application graph's own session store, so the
        // session graph built from it finds the same session.
        val client = signedInClient("trouble", app.appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore)
        val graph = DefaultSessionGraphFactory(app.appGraph).create(client) as SessionGraphImpl
        // The provider's result is cast to the presenter's factory; a different object would make
        // this cast throw ClassCastException.
        val presenter = (graph.factoryProvider26.invoke() as TroubleshootNotificationsPresenter.Factory).create()
        withPresenter(presenter) { await ->
            await { it.mainStatus == Status.Idle }.eventSink(TroubleshootNotificationsEvent.StartTests)
            val title = context.getString(R.string.notification_test_title)
            // Tests are found by their translated title, and single throws if no test or more than
            // one has that title.
            val waiting = await { state -> state.tests.single { it.name == title }.status == Status.WaitingForUser }
            // The session graph supplies ten troubleshooting tests in all; adding or removing one
            // changes this count.
            assertEquals(10, waiting.tests.size)

            // The tap on the test notification, as Android delivers it to the app.
            shown().single().contentIntent.send()
            // Idling the main looper lets the intent fired above reach the click handler before
            // the next await.
            shadowOf(Looper.getMainLooper()).idle()
            await { state -> state.tests.single { it.name == title }.status == Status.Success }
            // Once the test has passed, its notification has been removed and none is left.
            assertEquals(0, shown().size)
            // The device has no vendor services: their test says so (the services library reads its version from the manifest).
            val play = context.getString(R.string.troubleshoot_notifications_test_play_services_title)
            val failure = context.getString(R.string.troubleshoot_notifications_test_play_services_failure)
            // The check compares the description text, not only the status, with the failure
            // string.
            await { state -> state.tests.single { it.name == play }.description == failure }
        }
    }

    @Test
    fun `the notification test fails when notifications may not be shown`() = withPresenter(TroubleshootNotificationsPresenter(setOf(test))) { await ->
        shadowOf(context).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The predicate accepts the first state, whatever its status, since only its eventSink is
        // needed.
        await { true }.eventSink(TroubleshootNotificationsEvent.StartTests)
        // With the permission denied the main status turns to Failure and, as the next line
        // checks, no notification is posted.
        await { it.mainStatus is Status.Failure }
        assertEquals(0, shown().size)
    }

    @Test
    fun `with no push provider usable on the device, the provider tests fail`() {
        val strings = AndroidStringProvider(context.resources)
        // A Firebase provider built from its store, a subscriber, an availability check and a
        // gateway provider; the test expects it to be unusable in this environment.
        val firebase = FirebasePushProvider(
            SharedPreferencesFirebaseStore(context.getSharedPreferences("fcm", 0)),
            DefaultPusherSubscriber(BuildMeta(BuildType.DEBUG, "TuBody", "1.0", 1), secret, userPushStores, sessionStore),
            DefaultIsPlayServiceAvailable(context),
            DefaultFirebaseGatewayProvider(DefaultEnterpriseService()),
        )
        val pushService = DefaultPushService(userPushStores, setOf(firebase))
        // Two tests: one over the set of providers, one over the current provider of a fixed
        // session through the push service.
        val tests = setOf(PushProvidersTest(setOf(firebase), strings), CurrentPushProviderTest(SessionId("@a:homeserver.example"), pushService, strings))
        withPresenter(TroubleshootNotificationsPresenter(tests)) { await ->
            await { true }.eventSink(TroubleshootNotificationsEvent.StartTests)
            val done = await { it.mainStatus is Status.Failure }
            // map gives one flag per test, so [true, true] shows that there are two tests and that
            // both ended in Failure.
            assertEquals(listOf(true, true), done.tests.map { it.status is Status.Failure })
        }
    }
}
