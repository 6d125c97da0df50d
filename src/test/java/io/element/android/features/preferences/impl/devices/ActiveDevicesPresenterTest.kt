/*
 * Tests `ActiveDevicesPresenter` against an in-memory homeserver, where the test creates extra
 * sessions for the signed-in user. `withPresenter` collects every presenter state into a
 * `StateFlow`. Each test gets the user id and an `await` function that suspends until a state
 * matches a predicate. With these the tests rename and sign out another device, including a
 * refused wrong password, and raise and then dismiss the new-login banner.
 */
package io.element.android.features.preferences.impl.devices

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.devices.DefaultTuBodyDevicesRepository
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
class ActiveDevicesPresenterTest {
    @After
    fun idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    /**
     * The in-memory homeserver the tests log extra devices into, looked up by the server name used
     * in the user ids.
     */
    private val server = InMemoryHomeserver.forServer("homeserver.example")

    /**
     * Starts the local server, signs in a fresh client and launches a job that copies each
     * presenter state into `states`. `await` filters out the initial null and waits up to 10 s for
     * a matching state.
     */
    private fun withPresenter(block: suspend (String, suspend ((ActiveDevicesState) -> Boolean) -> ActiveDevicesState) -> Unit) = runBlocking {
        LocalServer.start()
        val client = signedInClient("devices", DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers))
        val presenter = ActiveDevicesPresenter(DefaultTuBodyDevicesRepository(client, dispatchers))
        val states = MutableStateFlow<ActiveDevicesState?>(null)
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
        block(client.sessionId.value) { predicate -> withTimeout(10_000) { states.filterNotNull().first(predicate) } }
        // `runBlocking` waits for its children, and the collecting job never ends on its own, so
        // it has to be cancelled.
        job.cancel()
    }

    @Test
    fun `the other device is renamed, then signed out with the account password`() = withPresenter { userId, await ->
        server.login(userId, "secret", "PHONE")
        val loaded = await { !it.isLoading && it.otherDevices.isNotEmpty() }
        assertTrue(loaded.currentDevice != null)
        loaded.eventSink(ActiveDevicesEvent.ConfirmRename("PHONE", "  My phone "))
        // The new name is sent with spaces around it, and the state is expected to show it trimmed
        // to `"My phone"`.
        await { s -> s.otherDevices.single().displayName == "My phone" }
        loaded.eventSink(ActiveDevicesEvent.RequestTerminateOthers)
        // Asking to sign out other devices makes `PHONE` the only target, and the first attempt
        // uses a wrong password.
        await { it.terminateTargetIds == listOf("PHONE") }.eventSink(ActiveDevicesEvent.ConfirmTerminate("wrong"))
        val refused = await { it.errorMessage != null && !it.isMutating }
        // After the refusal the targets are kept, so the same dialog can be confirmed again.
        assertEquals(listOf("PHONE"), refused.terminateTargetIds)
        refused.eventSink(ActiveDevicesEvent.ConfirmTerminate("secret"))
        await { it.otherDevices.isEmpty() && it.terminateTargetIds.isEmpty() }
        // Checks the server itself, not just the state, to see that the `PHONE` session is gone.
        assertTrue(server.sessionsOf(userId).none { it.deviceId == "PHONE" })
    }

    @Test
    fun `a sign-in after the first load shows the new-login banner until dismissed`() = withPresenter { userId, await ->
        val first = await { !it.isLoading }
        assertTrue(first.newLoginDevices.isEmpty())
        // `TABLET` signs in after the first load, so a refresh should report it as a new login.
        server.login(userId, "secret", "TABLET")
        first.eventSink(ActiveDevicesEvent.Refresh)
        await { it.newLoginDevices.map { d -> d.deviceId } == listOf("TABLET") }.eventSink(ActiveDevicesEvent.DismissNewLoginBanner)
        val dismissed = await { it.newLoginDevices.isEmpty() }
        // Dismissing the banner empties the new-login list without setting an error.
        assertNull(dismissed.errorMessage)
    }
}
