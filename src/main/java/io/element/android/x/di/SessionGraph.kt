package io.element.android.x.di

import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.matrix.api.MatrixClient

/**
 * The graph of one logged-in session: a child of the app graph, built for one client by
 * [DefaultSessionGraphFactory]. Its node factories add the session screens to the app ones.
 */
interface SessionGraph : NodeFactoriesBindings {
    /** The parent (app) graph's side: builds a new session graph for a logged-in client. */
    fun interface Factory {
        fun createSessionGraph(client: MatrixClient): SessionGraph
    }
}
