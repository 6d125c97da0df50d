package io.element.android.appnav

import android.content.Intent
import android.net.Uri
import io.element.android.features.messages.impl.MessagesNode
import io.element.android.features.space.impl.root.SpaceNode
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.tests.shownTexts
import io.element.android.x.ElementXApplication
import io.element.android.x.MainActivity
import io.element.android.x.clickWhenShown
import io.element.android.x.descendants
import io.element.android.x.waitUntil
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import ua.tubody.messenger.R

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SpaceFromLinkTest {
    @Test
    fun `a space's link opens the space screen, where a room of the space opens its room screen`() {
        val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph
        val client = signedInClient("spacelink", appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore)
        val spaceId = client.innerClient.createRoom(CreateRoomParameters("Team", isSpace = true))
        val roomId = client.innerClient.createRoom(CreateRoomParameters("General"))
        client.innerClient.getRoom(spaceId)!!.sendStateEventRaw("m.space.child", roomId, """{"via":["homeserver.example"]}""", null)

        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://matrix.to/#/$spaceId"))).setup()
        val activity = controller.get()
        clickWhenShown(activity, activity.getString(R.string.action_not_now))
        val rootFlow = activity.mainNode.descendants().filterIsInstance<RootFlowNode>().single()
        // The space screen, over the home (which lists "General" too, and is no longer shown).
        waitUntil(activity) { rootFlow.descendants().any { it is SpaceNode } && activity.shownTexts().none { it.text == "Chats" } }
        assertTrue(rootFlow.descendants().toString(), rootFlow.descendants().any { it is SpaceNode })
        clickWhenShown(activity, "General")
        waitUntil(activity) { rootFlow.descendants().any { it is MessagesNode } }
        assertTrue(rootFlow.descendants().toString(), rootFlow.descendants().any { it is MessagesNode })
        controller.destroy()
    }
}
