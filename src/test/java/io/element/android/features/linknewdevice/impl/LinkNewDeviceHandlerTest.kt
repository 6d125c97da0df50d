/*
 * Checks two ways a device-linking attempt fails. A handler whose only input path does nothing
 * must reach `Failed(Expired)` once its timer runs out. The desktop handler must turn a plain web
 * URL into `Failed(InvalidData)`. Both share one signed-in client backed by an in-memory session
 * store.
 */
package io.element.android.features.linknewdevice.impl

import android.database.sqlite.SQLiteDatabase
import io.element.android.features.linknewdevice.impl.screens.error.ErrorScreenType
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LinkNewDeviceHandlerTest {
    @Test
    fun `an unanswered attempt expires, and a code that is no login QR code is refused`() = runBlocking {
        val client = signedInClient("link", DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)))
        // An anonymous subclass with a 50 ms timeout and a no-op `submit`, so only the timer can
        // change its state.
        val expiring = object : LinkNewDeviceHandler(client, timeoutMillis = 50) {
            override fun submit(data: String) = Unit
        }

        expiring.startTimer()
        assertEquals(
            LinkNewDeviceState.Failed(ErrorScreenType.Expired),
            withTimeout(5_000) { expiring.state.first { it is LinkNewDeviceState.Failed } },
        )
        val desktop = LinkNewDesktopHandler(client)
        desktop.submit("https://example.org/not-a-login-code")
        // Read from `state.value` without waiting, so the refusal is set before `submit` returns.
        assertEquals(LinkNewDeviceState.Failed(ErrorScreenType.InvalidData), desktop.state.value)
    }
}
