package io.element.android.appnav

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.bumble.appyx.core.children.ChildEntry
import io.element.android.appnav.intent.ResolvedIntent
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.permalink.PermalinkData
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.tests.shownTexts
import io.element.android.x.ElementXApplication
import io.element.android.x.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeepLinkFromStartTest {
    @Test
    fun `a user link that opens the app is kept for the signed-in session`() {
        val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph
        signedInClient("link", appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore)

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://matrix.to/#/@friend:homeserver.example"))
        val activity = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        var pending: ResolvedIntent? = null
        var waits = 0
        while (pending == null && waits++ < 40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val rootFlow = runCatching { activity.mainNode.children.value.values.single() as ChildEntry.Initialized }.getOrNull()?.node as? RootFlowNode
            pending = rootFlow?.pendingIntent?.value
            Thread.sleep(250)
        }
        if (pending == null) error(activity.shownTexts().map { it.text }.toString())
        assertEquals(ResolvedIntent.Permalink(PermalinkData.UserLink(UserId("@friend:homeserver.example"))), pending)
    }
}
