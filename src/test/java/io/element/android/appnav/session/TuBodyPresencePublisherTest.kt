/*
 * Checks the presence publisher against a local stub server. With the network connected and the
 * app in the foreground, the user shows as online while the session is shown and as offline once
 * it is hidden. A second test checks the retry wait taken from a presence call's result: a rate
 * limit gives its wait in milliseconds, while any other failure or a success gives none.
 */
package io.element.android.appnav.session

import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import io.element.android.features.networkmonitor.api.NetworkMonitor
import io.element.android.features.networkmonitor.api.NetworkStatus
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.exception.ClientException
import io.element.android.libraries.matrix.api.exception.ErrorKind
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStoreFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ua.tubody.messenger.stubs.LocalServer
import ua.tubody.messenger.stubs.PresenceService

@RunWith(RobolectricTestRunner::class)
class TuBodyPresencePublisherTest {
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))
    private val network = object : NetworkMonitor {
        // Always connected, so only the shown flag and the foreground state vary in this test.
        override val connectivity: StateFlow<NetworkStatus> = MutableStateFlow(NetworkStatus.Connected)
        override val isInAirGappedEnvironment: Flow<Boolean> = flowOf(false)
    }

    @Test
    fun `the user is online while the session is shown, offline once it is not`() = runBlocking {
        // Starts the stub server whose presence service is read below.
        LocalServer.start()
        val client = signedInClient("presence", store)
        val preferences = DefaultSessionPreferencesStoreFactory(DefaultPreferencesDataStoreFactory(RuntimeEnvironment.getApplication()))
            .get(client.sessionId, GlobalScope)
        // onStart is called with a bare lifecycle owner; createUnsafe skips the registry's
        // main-thread checks.
        val foreground = DefaultAppForegroundStateService()
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry.createUnsafe(this)
        }
        foreground.onStart(owner)
        // The flag handed to observe; the test flips it to false to hide the session.
        val shown = MutableStateFlow(true)
        // Runs observe in a child coroutine on IO, so the test can keep polling while it works.
        val job = launch(Dispatchers.IO) { TuBodyPresencePublisher(client, network, foreground, preferences).observe(shown) }
        val userId = client.sessionId.value
        // Polls the stub every 20 ms for up to ten seconds.
        withTimeout(10_000) { while (PresenceService.presenceOf(userId) != "online") delay(20) }

        shown.value = false
        withTimeout(10_000) { while (PresenceService.presenceOf(userId) != "offline") delay(20) }
        // runBlocking waits for its children, so the observer must be cancelled for the test to
        // end.
        job.cancel()
    }

    @Test
    fun `a rate limit gives its wait, other failures none`() {
        // A rate limit error that carries 1000 ms; the wait comes back as that same number, as a
        // Long.
        val limited = Result.failure<Unit>(ClientException.MatrixApi(ErrorKind.LimitExceeded(1_000), "M_LIMIT_EXCEEDED", "slow down"))
        assertEquals(1_000L, TuBodyPresencePublisher.presenceRetryDelayMillis(limited))
        assertNull(TuBodyPresencePublisher.presenceRetryDelayMillis(Result.failure(IllegalStateException())))
        assertNull(TuBodyPresencePublisher.presenceRetryDelayMillis(Result.success(Unit)))
    }
}
