/*
 * Starts the app from MainActivity with a PIN code already set and follows the app-lock path. The
 * main activity must launch PinUnlockActivity, whose screen has no action bar and a light title.
 * Tapping the PIN's digits then finishes that activity and sets the lock screen service to
 * Unlocked. Both waits are polling loops capped at 20 rounds, so a missing launch or unlock fails
 * an assertion and does not hang the test.
 */
package io.element.android.appnav

import android.os.Looper
import io.element.android.features.lockscreen.api.LockScreenLockState
import io.element.android.features.lockscreen.impl.pin.DefaultPinCodeManager
import io.element.android.features.lockscreen.impl.unlock.activity.PinUnlockActivity
import io.element.android.tests.TestAndroidKeyStore
import androidx.compose.ui.graphics.luminance
import io.element.android.tests.idleMainLooperBounded
import io.element.android.tests.shownTexts
import io.element.android.tests.textColorOf
import io.element.android.x.ElementXApplication
import io.element.android.x.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ua.tubody.messenger.R
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLockFromStartTest {
    @Test
    fun `with a PIN code the app starts behind the PIN screen, which the PIN unlocks`() {
        // Installed before the app graph's PIN code manager is used to create the PIN.
        TestAndroidKeyStore.install()
        val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph
        // runBlocking makes sure the PIN exists before MainActivity is built, so the app starts
        // locked.
        runBlocking { (appGraph.defaultPinCodeManagerProvider.invoke() as DefaultPinCodeManager).createPinCode("2580") }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var started = shadowOf(main).nextStartedActivity
        var waits = 0
        // The launch can follow background work. Each round sleeps 250 ms of real time and
        // advances the main looper by one second, for at most 20 rounds.
        while (started == null && waits++ < 20) {
            Thread.sleep(250)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            started = shadowOf(main).nextStartedActivity
        }
        assertEquals(PinUnlockActivity::class.java.name, started?.component?.className)

        // The captured intent is passed on, so PinUnlockActivity starts with the extras
        // MainActivity gave it.
        val lock = Robolectric.buildActivity(PinUnlockActivity::class.java, started).setup().get()
        // The app's theme without an action bar: on the default, dark theme the title is drawn light.
        val title = lock.getString(R.string.screen_app_lock_title)
        assertNull(lock.actionBar)
        assertTrue(lock.textColorOf(title).toString(), lock.textColorOf(title)!!.luminance() > 0.5f)
        "2580".forEach { digit -> lock.shownTexts().last { it.text == digit.toString() }.onClick!!() }
        waits = 0
        // Entering the right PIN finishes the lock activity; this loop polls with the same
        // 20-round limit as the launch wait.
        while (!lock.isFinishing && waits++ < 20) {
            Thread.sleep(250)
            idleMainLooperBounded()
        }
        assertEquals(LockScreenLockState.Unlocked, appGraph.lockScreenService().lockState.value)
        assertTrue(lock.isFinishing)
    }
}
