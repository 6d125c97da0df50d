/*
 * Exercises UnifiedPush registration against a local stub server. A messaging receiver is wired
 * with real stores, gateway resolution and pusher subscription, then handed a new distributor
 * endpoint as the system would hand it. The client secret passed with the endpoint is what ties it
 * to a session. With a known secret, the receiver resolves the push gateway, registers a pusher
 * for that session with the stub and records the endpoint as the session's current push key. With
 * an unknown secret, nothing is registered.
 */
package io.element.android.libraries.push.impl

import android.database.sqlite.SQLiteDatabase
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.network.RetrofitFactory
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.pushproviders.unifiedpush.DefaultUnifiedPushApiFactory
import io.element.android.libraries.pushproviders.unifiedpush.DefaultUnifiedPushGatewayResolver
import io.element.android.libraries.pushproviders.unifiedpush.SharedPreferencesUnifiedPushStore
import io.element.android.libraries.pushproviders.unifiedpush.UnifiedPushGatewayUrlResolver
import io.element.android.libraries.pushproviders.unifiedpush.VectorUnifiedPushMessagingReceiver
import io.element.android.libraries.pushproviders.unifiedpush.registration.EndpointRegistrationHandler
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory
import io.element.android.libraries.pushstore.impl.clientsecret.DataStorePushClientSecretStore
import io.element.android.libraries.pushstore.impl.clientsecret.DefaultPushClientSecret
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ua.tubody.messenger.stubs.LocalServer
import ua.tubody.messenger.stubs.PushersService

@RunWith(RobolectricTestRunner::class)
class UnifiedPushRegistrationTest {
    private val context = RuntimeEnvironment.getApplication()
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    /**
     * SQLiteDatabase.create(null) gives an in-memory database, so each test starts with no stored
     * sessions.
     */
    private val sessionStore = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
    private val dataStores = DefaultPreferencesDataStoreFactory(context)
    private val pushClientSecret = DefaultPushClientSecret(DataStorePushClientSecretStore(dataStores))
    private val userPushStoreFactory = DefaultUserPushStoreFactory(context, dataStores)
    /**
     * A SharedPreferences file named "up" backs the UnifiedPush store; mode 0 is
     * Context.MODE_PRIVATE.
     */
    private val unifiedPushStore = SharedPreferencesUnifiedPushStore(context, context.getSharedPreferences("up", 0))
    private val pusherSubscriber = DefaultPusherSubscriber(
        BuildMeta(BuildType.DEBUG, "TuBody", "1.0", 1), pushClientSecret, userPushStoreFactory, sessionStore,
    )

    /**
     * The receiver's collaborators are assigned as properties, not passed to a constructor, so
     * each call builds a fresh, fully wired receiver.
     */
    private fun receiver() = VectorUnifiedPushMessagingReceiver().apply {
        unifiedPushStore = this@UnifiedPushRegistrationTest.unifiedPushStore
        unifiedPushGatewayResolver = DefaultUnifiedPushGatewayResolver(
            DefaultUnifiedPushApiFactory(RetrofitFactory({ OkHttpClient() }, { Json { ignoreUnknownKeys = true } })),
            dispatchers,
        )
        unifiedPushGatewayUrlResolver = UnifiedPushGatewayUrlResolver(this@UnifiedPushRegistrationTest.unifiedPushStore, org.jsoup.safety.CleanerMerged(DefaultEnterpriseService()))
        newGatewayHandler = okhttp3.DispatcherMerged(pusherSubscriber, userPushStoreFactory, pushClientSecret, null)
        endpointRegistrationHandler = EndpointRegistrationHandler()
    }

    @Test
    fun `a new distributor endpoint registers the session's pusher at the gateway its push server names`() = runBlocking {
        // The stub server is started before any client sign-in or gateway call in the test.
        LocalServer.start()
        val sessionId = signedInClient("alice", sessionStore).sessionId
        // This is the secret the distributor hands back together with the endpoint; the last
        // assertion checks that it maps back to this session.
        val secret = pushClientSecret.getSecretForUser(sessionId)
        val endpoint = "https://homeserver.example/up/${secret.take(8)}"

        // onNewEndpoint returns true here, where the secret belongs to a session, and false in the
        // next test, where it belongs to none.
        assertTrue(receiver().onNewEndpoint(endpoint, secret))

        // The stub records pushers per user, and exactly one must exist for Alice.
        val pusher = PushersService.pushersOf(sessionId.value).single()
        assertEquals(endpoint, pusher.getString("pushkey"))
        assertEquals("https://homeserver.example/_matrix/push/v1/notify", pusher.getJSONObject("data").getString("url"))
        // default_payload.cs carries the client secret, the same value getUserIdFromSecret maps
        // back to the session.
        assertEquals(secret, pusher.getJSONObject("data").getJSONObject("default_payload").getString("cs"))
        // The endpoint is also saved as the session's current registered push key.
        assertEquals(endpoint, userPushStoreFactory.getOrCreate(sessionId).getCurrentRegisteredPushKey())
        assertEquals(sessionId, pushClientSecret.getUserIdFromSecret(secret))
    }

    @Test
    fun `an endpoint for an unknown client secret registers nothing`() = runBlocking {
        LocalServer.start()
        val sessionId = signedInClient("bob", sessionStore).sessionId
        // A secret that no session owns yields false and leaves Bob with no pusher at all.
        assertFalse(receiver().onNewEndpoint("https://homeserver.example/up/x", "not-a-secret"))
        assertTrue(PushersService.pushersOf(sessionId.value).isEmpty())
    }
}
