/*
 * Signs out through the settings and checks that every layer forgets the session. A session is
 * stored and its access token read before the activity starts. The test then taps through the
 * first-run prompt, the Settings tab, the sign-out row and the confirmation. Afterwards it checks
 * the root target, the app's session store, the local server's token lookup and the onboarding
 * text.
 */
package io.element.android.appnav

import com.bumble.appyx.core.children.ChildEntry
import com.bumble.appyx.core.node.ParentNode
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.tests.idleMainLooperBounded
import io.element.android.tests.shownTexts
import io.element.android.x.ElementXApplication
import io.element.android.x.MainActivity
import io.element.android.x.clickWhenShown
import io.element.android.x.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import ua.tubody.messenger.R
import ua.tubody.messenger.stubs.LocalServer

/**
 * Entries that are not yet initialized are skipped, so the result holds only built nodes.
 */
private fun ParentNode<*>.childNodes() = children.value.values.mapNotNull { (it as? ChildEntry.Initialized)?.node }

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LogoutFromStartTest {
    @Test
    fun `signing out from the settings brings the app back to the onboarding screen`() {
        val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph
        // The token is read before sign-out so the server can be asked about it afterwards.
        val token = signedInClient("logout", appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore).innerClient.session().accessToken
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // `runCatching` turns a missing or unexpected root child into null, so the `assertEquals`
        // below reports the mismatch instead of throwing.
        fun rootFlow() = runCatching { activity.mainNode.childNodes().single() as RootFlowNode }.getOrNull()

        clickWhenShown(activity, activity.getString(R.string.action_not_now))
        // The home's settings tab, its sign-out row, then the sign-out screen's button.
        clickWhenShown(activity, "Settings")
        // This is the sign-out row on the settings screen, which opens the sign-out screen.
        clickWhenShown(activity, activity.getString(R.string.action_sign_out))
        waitUntil(activity) { activity.getString(R.string.screen_signout_title) in activity.shownTexts().map { it.text } }
        clickWhenShown(activity, activity.getString(R.string.screen_signout_action))
        waitUntil(activity) { activity.getString(R.string.screen_onboarding_sign_in) in activity.shownTexts().map { it.text } }

        assertEquals(RootFlowNode.NavTarget.NotLoggedInFlow, rootFlow()?.currentNavTarget)
        // `getAllSessions` is a suspend call, so `runBlocking` waits for it; the store must hold
        // no session at all.
        assertTrue(runBlocking { (appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore).getAllSessions().isEmpty() })
        // The services (VPN, rewards, friends, mail) refuse the signed-out token, as the homeserver does.
        assertNull(LocalServer.userFor(token))
        assertTrue(activity.shownTexts().map { it.text }.toString(), activity.getString(R.string.screen_onboarding_sign_in) in activity.shownTexts().map { it.text })
        controller.destroy()
        // The tasks left after the destroy are run with a bound on how long that takes.
        idleMainLooperBounded()
    }
}
