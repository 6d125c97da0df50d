/*
 * Drives MainActivity from a cold start with a matrix user link and checks the whole deep-link
 * path. The path runs: the system routes both link forms to MainActivity; the link is kept as a
 * pending intent on the RootFlowNode; it opens the user's profile once the first-run prompt is
 * dismissed. A room link delivered later to the running activity then opens that room's messages
 * screen. A signed-in session and a real room are created first, so both links point at something
 * that exists. Each wait polls the main looper with a limit, so a stall fails the test and does
 * not hang it.
 */
package io.element.android.appnav

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.bumble.appyx.core.children.ChildEntry
import io.element.android.appnav.intent.ResolvedIntent
import io.element.android.features.messages.impl.MessagesNode
import io.element.android.features.userprofile.impl.UserProfileFlowNode
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.permalink.PermalinkData
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.tests.clicks
import io.element.android.tests.shownTexts
import io.element.android.x.ElementXApplication
import io.element.android.x.clickWhenShown
import io.element.android.x.MainActivity
import io.element.android.x.descendants
import io.element.android.x.waitUntil
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeepLinkFromStartTest {
    @Test
    fun `a matrix link that opens the app is kept for the signed-in session, then opens the profile, and a room link opens the room`() {
        val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph
        val client = signedInClient("link", appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore)
        // The room is created on the client's inner SDK client, and its id is used to build the
        // second link below.
        val roomId = client.innerClient.createRoom(CreateRoomParameters(name = "Lunch"))

        // The system hands the app's links to MainActivity, as its manifest's filters claim them.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("matrix:u/friend:homeserver.example"))
        val packageManager = RuntimeEnvironment.getApplication().packageManager
        // The package manager check proves that the manifest's intent filters claim both the
        // matrix: scheme and matrix.to https links.
        for (claimed in listOf(link, Intent(Intent.ACTION_VIEW, Uri.parse("https://matrix.to/#/$roomId")))) {
            assertEquals(MainActivity::class.java.name, packageManager.resolveActivity(claimed, 0)?.activityInfo?.name)
        }
        val controller = Robolectric.buildActivity(MainActivity::class.java, link).setup()
        val activity = controller.get()
        var pending: ResolvedIntent? = null
        var rootFlow: RootFlowNode? = null
        var waits = 0
        // Up to 40 rounds, each advancing the looper one second and sleeping 250 ms. The root flow
        // is taken as the single initialized child of the activity's main node. runCatching turns
        // "no single initialized child yet" into null, and the loop keeps going.
        while (pending == null && waits++ < 40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            rootFlow = runCatching { activity.mainNode.children.value.values.single() as ChildEntry.Initialized }.getOrNull()?.node as? RootFlowNode
            pending = rootFlow?.pendingIntent?.value
            Thread.sleep(250)
        }
        // On timeout, the error lists the texts on screen, so the failure shows where the app
        // stopped.
        if (pending == null) error(activity.shownTexts().map { it.text }.toString())
        // The user link is resolved to a permalink for the given user id and held as pending until
        // the session's flow can use it.
        assertEquals(ResolvedIntent.Permalink(PermalinkData.UserLink(UserId("@friend:homeserver.example"))), pending)

        // Past the first-run step, the link opens the user's profile.
        clickWhenShown(activity, activity.getString(R.string.action_not_now))
        // waitUntil polls until the profile flow appears somewhere under the root flow. The
        // assertion after it repeats the check with the node list as its message.
        waitUntil(activity) { rootFlow!!.descendants().any { it is UserProfileFlowNode } }
        assertTrue(rootFlow!!.descendants().toString(), rootFlow.descendants().any { it is UserProfileFlowNode })

        // A room link while the app runs opens the room's screen.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://matrix.to/#/$roomId")))
        waitUntil(activity) { rootFlow.descendants().any { it is MessagesNode } }
        assertTrue(rootFlow.descendants().toString(), rootFlow.descendants().any { it is MessagesNode })
        // Destroying the controller ends the activity's lifecycle after the test.
        controller.destroy()
    }
}
