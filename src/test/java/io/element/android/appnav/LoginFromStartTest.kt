/*
 * Signs in a freshly registered user through the onboarding and login screens, then acts as a push
 * distributor toward the signed-in app. The user is registered on the in-memory homeserver and a
 * distributor is installed before the activity starts. Progress is polled with bounded loops of
 * 250 ms sleeps and main-looper idles. Once the root flow reaches LoggedInFlow, the test answers
 * the app's register broadcast with a new endpoint and checks that the stubbed pushers service
 * stored it.
 */
package io.element.android.appnav

import android.content.Intent
import android.os.Looper
import com.bumble.appyx.core.children.ChildEntry
import com.bumble.appyx.core.node.ParentNode
import io.element.android.tests.shownTexts
import io.element.android.x.MainActivity
import io.element.android.x.installPushDistributor
import io.element.android.x.waitUntil
import org.gallarel.rustcomponents.sdk.InMemoryHomeserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ua.tubody.messenger.R
import ua.tubody.messenger.stubs.PushersService
import androidx.compose.ui.text.AnnotatedString
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginFromStartTest {
    @Test
    fun `signing in from the onboarding screen opens the signed-in flow, whose pusher the services store`() {
        // The nanoTime suffix gives a name not registered before on this in-memory homeserver.
        val name = "ui${System.nanoTime()}"
        InMemoryHomeserver.forServer("homeserver.example").register(name, "secret")
        // A push distributor installed as on a device without the vendor's services: the services replacement stores
        // the pusher of a session that signed in (the homeserver replacement issued its token, not a registration).
        installPushDistributor()
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // This runs the main-looper tasks due within the next five seconds of the shadow clock.
        fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // The last shown text with this label and a click handler is used; `last` throws if none
        // matches.
        fun click(text: String) = activity.shownTexts().last { it.text == text && it.onClick != null }.onClick!!()
        // This cast throws while the root child is not yet initialized.
        fun rootFlow() = (activity.mainNode.children.value.values.single() as ChildEntry.Initialized).node as RootFlowNode
        idle()
        // The onboarding shows once the migrations (off the main thread) are done.
        var waits = 0
        // The loop makes at most 20 tries (waits 0 to 19), about five seconds; if the button never
        // shows, `click` below throws.
        while (activity.shownTexts().none { it.text == activity.getString(R.string.screen_onboarding_sign_in) && it.onClick != null } && waits++ < 20) {
            Thread.sleep(250)
            idle()
        }

        click(activity.getString(R.string.screen_onboarding_sign_in))
        waits = 0
        while (activity.shownTexts().none { it.text == activity.getString(R.string.screen_login_submit) } && waits++ < 20) {
            Thread.sleep(250)
            idle()
        }
        // The editable fields come in shown order: the user id first and the password second.
        val fields = activity.shownTexts().filter { it.setText != null }
        // The full user id, "@name:homeserver.example", is typed, so the server comes from the id.
        fields[0].setText!!(AnnotatedString("@$name:homeserver.example"))
        fields[1].setText!!(AnnotatedString("secret"))
        idle()
        click(activity.getString(R.string.screen_login_submit))
        waits = 0
        // The loop allows up to 40 tries, about ten seconds, for the root flow to switch to the
        // signed-in flow.
        while (rootFlow().currentNavTarget !is RootFlowNode.NavTarget.LoggedInFlow && waits++ < 40) {
            Thread.sleep(250)
            idle()
        }
        assertTrue(rootFlow().currentNavTarget.toString(), rootFlow().currentNavTarget is RootFlowNode.NavTarget.LoggedInFlow)
        // Only initialized children are checked, and the signed-in flow must have built its
        // app-scope node.
        val built = (rootFlow() as ParentNode<*>).children.value.values.mapNotNull { (it as? ChildEntry.Initialized)?.node }
        assertTrue(built.toString(), built.any { it is LoggedInAppScopeFlowNode })
        // The lambda reads the broadcasts again on each call and returns the latest register
        // intent, or null.
        val register = { shadowOf(app).broadcastIntents.lastOrNull { it.action == "org.unifiedpush.android.distributor.REGISTER" } }
        waitUntil(activity) { register() != null }
        // The reply carries the app's own token so the connector can match it to its registration,
        // and an endpoint that is unique to this user.
        app.sendBroadcast(Intent("org.unifiedpush.android.connector.NEW_ENDPOINT").setPackage(app.packageName)
            .putExtra("token", register()!!.getStringExtra("token")).putExtra("endpoint", "https://homeserver.example/up/$name"))
        waitUntil(activity) { PushersService.pushersOf("@$name:homeserver.example").isNotEmpty() }
        // Exactly one pusher must be stored, and its pushkey must be the endpoint that was sent.
        assertEquals("https://homeserver.example/up/$name", PushersService.pushersOf("@$name:homeserver.example").single().getString("pushkey"))
    }
}
