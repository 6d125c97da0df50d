/*
 * Covers the TuBody registration path of RustMatrixAuthenticationService against the LocalServer
 * stub, plus the submit rules of TuBodyRegistrationState. The first test checks that a fresh login
 * is available, registers it, and imports the new session so the store keeps its display name. It
 * then signs in with the same password and gets the same session id back. After that the login
 * reads as taken, a second registration fails with LOGIN_TAKEN, and a malformed login fails with
 * INVALID_LOGIN. The second test flips one field of a valid form at a time and expects canSubmit
 * to turn false.
 */
package io.element.android.features.login.impl.screens.createaccount

import io.element.android.libraries.matrix.impl.searchBackfillServices
import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.accountprovider.AccountProvider
import io.element.android.libraries.matrix.api.auth.TuBodyRegistrationError
import io.element.android.libraries.matrix.impl.RustMatrixClientFactory
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ua.tubody.messenger.stubs.LocalServer

@RunWith(RobolectricTestRunner::class)
class TuBodyRegistrationTest {
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)
    private val base = Files.createTempDirectory("sessions").toFile()
    private val service = RustMatrixAuthenticationService(
        base, base, store, RustMatrixClientFactory(base, CoroutineScope(SupervisorJob()), dispatchers, store, searchBackfillServices()), dispatchers,
    )
    /**
     * This provider URL matches the one passed to setHomeserver below, so the later sign-in
     * reaches the account just registered.
     */
    private val provider = AccountProvider.Generic("https://homeserver.example")

    @Test
    fun `a new account is registered, named, stored and can sign in again, and its login is then taken`() = runBlocking {
        LocalServer.start()
        // The nanoTime suffix gives each run a new login, so AVAILABLE holds even if the server
        // already has accounts from earlier runs.
        val login = "dana${System.nanoTime()}"
        assertEquals(LoginAvailability.AVAILABLE, service.availability(login))
        val sessionId = service.registerForTuBody(provider, "Dana", login, "password1").getOrThrow()
        // Registration only returns the session id. The import is what stores the session with its
        // display name.
        service.importCreatedSession(sessionId, provider, login).getOrThrow()
        assertEquals("Dana", store.getSession(sessionId)!!.userDisplayName)
        service.setHomeserver("https://homeserver.example").getOrThrow()
        // Signing in again gives back the session id created by registration.
        assertEquals(sessionId, service.login(login, "password1").getOrThrow())

        assertEquals(LoginAvailability.TAKEN, service.availability(login))
        // The !! fails the test if the second registration succeeds. toTuBodyRegistrationError
        // maps the thrown error to the enum.
        val again = service.registerForTuBody(provider, "Other", login, "password2").exceptionOrNull()!!
        assertEquals(TuBodyRegistrationError.LOGIN_TAKEN, again.toTuBodyRegistrationError())
        // A login with a space and capital letters is rejected as invalid.
        val invalid = service.registerForTuBody(provider, "Bad", "Upper Case", "password2").exceptionOrNull()!!
        assertEquals(TuBodyRegistrationError.INVALID_LOGIN, invalid.toTuBodyRegistrationError())
    }

    @Test
    fun `the form submits only when complete, matching and not known to be taken`() {
        // This form is valid. UNKNOWN availability does not block submitting, and the trailing
        // lambda is a no-op event sink.
        val state = TuBodyRegistrationState("Dana", "dana", "password1", "password1", LoginAvailability.UNKNOWN, false, null) {}
        assertTrue(state.canSubmit)
        assertFalse(state.copy(confirmation = "password2").canSubmit)
        // A 5-character password fails while the 9-character password1 passes, even when
        // confirmation matches.
        assertFalse(state.copy(password = "short", confirmation = "short").canSubmit)
        assertFalse(state.copy(availability = LoginAvailability.TAKEN).canSubmit)
        // A leading underscore makes the login unacceptable to the form.
        assertFalse(state.copy(login = "_dana").canSubmit)
        assertFalse(state.copy(error = TuBodyRegistrationError.SIGN_IN_REQUIRED).canSubmit)
    }
}
