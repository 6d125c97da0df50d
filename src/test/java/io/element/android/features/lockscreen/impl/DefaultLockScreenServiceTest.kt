/*
 * Builds a `DefaultLockScreenService` from real stores, a PIN manager, a biometric manager and a
 * session observer. It drives the app's foreground state by hand and checks the lock state against
 * a 100 ms grace period. With a stored PIN the service starts locked and locks again after a long
 * enough stay in the background. A short trip to the background, or having no PIN, leaves it
 * unlocked. All services share one scope, which each test cancels at the end.
 */
package io.element.android.features.lockscreen.impl

import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import io.element.android.features.lockscreen.api.LockScreenLockState
import io.element.android.features.lockscreen.impl.biometric.DefaultBiometricAuthenticatorManager
import io.element.android.features.lockscreen.impl.pin.DefaultPinCodeManager
import io.element.android.features.lockscreen.impl.storage.PreferencesLockScreenStore
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.cryptography.impl.AESEncryptionDecryptionService
import io.element.android.libraries.cryptography.impl.KeyStoreSecretKeyRepository
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver
import io.element.android.services.appnavstate.impl.DefaultAppForegroundStateService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import kotlin.time.Duration.Companion.milliseconds

@RunWith(RobolectricTestRunner::class)
class DefaultLockScreenServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * `SupervisorJob` keeps one failing child from cancelling the others. `tearDown` cancels the
     * whole scope after each test.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val store = PreferencesLockScreenStore(DefaultPreferencesDataStoreFactory(app))
    private val foreground = DefaultAppForegroundStateService()
    /**
     * Passed only as the owner argument of the foreground service's `onStart` and `onStop`
     * callbacks.
     */
    private val owner: LifecycleOwner = ProcessLifecycleOwner.get()

    @After
    fun tearDown() = scope.cancel()

    /**
     * Builds a new service over a session database file and a 100 ms grace period, sharing the
     * test's store, scope and foreground service.
     */
    private fun service(): DefaultLockScreenService {
        val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
        val sessionStore = DatabaseSessionStore(SQLiteDatabase.openOrCreateDatabase(File(app.filesDir, "sessions.db"), null), dispatchers)
        val config = LockScreenConfig(gracePeriod = 100.milliseconds)
        return DefaultLockScreenService(
            lockScreenConfig = config,
            lockScreenStore = store,
            pinCodeManager = DefaultPinCodeManager(KeyStoreSecretKeyRepository(), AESEncryptionDecryptionService(), store),
            coroutineScope = scope,
            sessionObserver = DefaultSessionObserver(sessionStore, scope, dispatchers),
            appForegroundStateService = foreground,
            biometricAuthenticatorManager = DefaultBiometricAuthenticatorManager(
                app, store, config, AESEncryptionDecryptionService(), KeyStoreSecretKeyRepository(), scope,
            ),
        )
    }

    @Test
    fun `with a PIN code the app starts locked and locks again after the grace period in the background`() = runBlocking {
        // Saved before the service is built, so the service sees a PIN from the start.
        store.saveEncryptedPinCode("encrypted")
        val service = service()
        withTimeout(10_000) { service.lockState.first { it == LockScreenLockState.Locked } }
        // While locked, the lock screen is to be shown.
        assertTrue(service.shouldBeDisplayedFlow().first())

        service.unlock()
        foreground.onStart(owner)
        // The service must see the app in the foreground before it leaves it (a state flow
        // keeps only the latest value), which takes a while on a loaded machine.
        delay(1000)
        foreground.onStop(owner)
        // Once the app is in the background for longer than the 100 ms grace period, the state
        // turns back to `Locked`.
        withTimeout(10_000) { service.lockState.first { it == LockScreenLockState.Locked } }
        // Makes `runBlocking` return `Unit`, as a JUnit test method must.
        Unit
    }

    @Test
    fun `coming back before the grace period ends, or having no PIN code, keeps the app unlocked`() = runBlocking {
        // No PIN stored yet, so 300 ms in the background, well past the grace period, does not
        // lock.
        val service = service()
        foreground.onStart(owner)
        delay(50)
        foreground.onStop(owner)
        delay(300)
        assertEquals(LockScreenLockState.Unlocked, service.lockState.value)
        assertFalse(service.shouldBeDisplayedFlow().first())

        // With a PIN now stored, returning 20 ms after leaving falls within the 100 ms grace
        // period, so the app stays unlocked.
        store.saveEncryptedPinCode("encrypted")
        foreground.onStart(owner)
        delay(50)
        foreground.onStop(owner)
        delay(20)
        foreground.onStart(owner)
        delay(300)
        assertEquals(LockScreenLockState.Unlocked, service.lockState.value)
    }
}
