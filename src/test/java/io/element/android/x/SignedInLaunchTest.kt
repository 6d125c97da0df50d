package io.element.android.x

import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import com.bumble.appyx.core.children.ChildEntry
import com.bumble.appyx.core.node.ParentNode
import io.element.android.appnav.LoggedInFlowNode
import io.element.android.appnav.RootFlowNode
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.tests.shownTexts
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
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

private fun ParentNode<*>.descendants(): List<Any> = childNodes().flatMap { listOf(it) + ((it as? ParentNode<*>)?.descendants() ?: emptyList()) }

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SignedInLaunchTest {
    @Test
    fun `with a stored session the app starts on the signed-in flow`() {
        val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph
        // On a device androidx.startup initializes WorkManager from the merged manifest, which this build has not.
        WorkManager.initialize(RuntimeEnvironment.getApplication(), Configuration.Builder().build())
        signedInClient("start", appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The migrations run off the main thread; the node tree shows once they have succeeded.
        var waits = 0
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            if (runCatching { activity.mainNode }.isSuccess) break
            Thread.sleep(250)
        } while (++waits < 20)
        if (runCatching { activity.mainNode }.isFailure) error(activity.shownTexts().map { it.text }.toString())

        val rootFlow = activity.mainNode.childNodes().single() as RootFlowNode
        assertTrue(rootFlow.currentNavTarget.toString(), rootFlow.currentNavTarget is RootFlowNode.NavTarget.LoggedInFlow)
        assertTrue(rootFlow.descendants().toString(), rootFlow.descendants().any { it is LoggedInFlowNode })
    }
}
