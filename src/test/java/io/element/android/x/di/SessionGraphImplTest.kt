/*
 * Checks under Robolectric, with the real application class, that the per-session dependency graph
 * built for a signed-in client can produce both the logged-in screen node and the home presenter.
 * The application's graph supplies the session store, that store backs the signed-in client, and
 * the client goes into the session graph factory, so each step needs the one before it.
 */
package io.element.android.x.di

import org.robolectric.RuntimeEnvironment
import com.bumble.appyx.core.modality.BuildContext
import io.element.android.appnav.loggedin.LoggedInNode
import io.element.android.features.home.impl.HomePresenter
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.x.ElementXApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ElementXApplication::class)
class SessionGraphImplTest {
    @Test
    fun `a signed-in client's session graph builds the signed-in screen and the home presenter`() {
        val appGraph = (RuntimeEnvironment.getApplication() as ElementXApplication).appGraph
        // The session store comes from the application graph's provider and must be the
        // database-backed kind, or this cast throws.
        val client = signedInClient("graph", appGraph.databaseSessionStoreProvider.invoke() as DatabaseSessionStore)
        val graph = DefaultSessionGraphFactory(appGraph).create(client)

        // getValue throws if no factory is registered for LoggedInNode, so a missing binding fails
        // here rather than at the assertion.
        val factory = graph.nodeFactories().getValue(LoggedInNode::class) as AssistedNodeFactory<*>

        // A root build context with no saved state and an empty list as second argument are all
        // the factory is given to build the node.
        assertTrue(factory.create(BuildContext.root(null), emptyList()) is LoggedInNode)
        assertTrue((graph as SessionGraphImpl).homePresenterProvider.invoke() is HomePresenter)
    }
}
