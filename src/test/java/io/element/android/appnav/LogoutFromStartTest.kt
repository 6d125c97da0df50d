package io.element.android.appnav

import android.os.Looper
import com.bumble.appyx.core.children.ChildEntry
import com.bumble.appyx.core.node.ParentNode
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.x.ElementXApplication
import io.element.android.x.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

private fun ParentNode<*>.childNodes() = children.value.values.mapNotNull { (it as? ChildEntry.Initialized)?.node }

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LogoutFromStartTest {
    @Test
    fun `signing the session out brings the app back to the sign-in flow`() {
        val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph
        signedInClient("logout", appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun rootFlow() = runCatching { activity.mainNode.childNodes().single() as RootFlowNode }.getOrNull()
        fun waitFor(done: () -> Boolean) {
            var waits = 0
            while (!done() && waits++ < 40) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                Thread.sleep(250)
            }
        }
        waitFor { rootFlow()?.childNodes()?.any { it is LoggedInAppScopeFlowNode } == true }
        val session = rootFlow()!!.childNodes().filterIsInstance<LoggedInAppScopeFlowNode>().single()

        // As the logout screen's presenter does: the session's own client signs out.
        runBlocking { session.matrixClient.logout(userInitiated = true, ignoreSdkError = false) }
        waitFor { rootFlow()?.childNodes()?.any { it is NotLoggedInFlowNode } == true }

        assertEquals(RootFlowNode.NavTarget.NotLoggedInFlow, rootFlow()?.currentNavTarget)
        assertTrue(runBlocking { appGraph.databaseSessionStoreProvider.invoke().let { it as DatabaseSessionStore }.getAllSessions().isEmpty() })
        assertTrue(rootFlow()!!.childNodes().toString(), rootFlow()!!.childNodes().any { it is NotLoggedInFlowNode })
    }
}
