package io.element.android.x.di

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.matrix.api.MatrixClient

/**
 * Builds the session graph of a logged-in client as a child of the app graph. Each call builds a
 * new graph; the caller keeps it for as long as the session lives.
 */
class DefaultSessionGraphFactory(
    private val appGraph: SessionGraph.Factory,
) {
    fun create(client: MatrixClient): SessionGraph {
        return appGraph.createSessionGraph(client)
    }

    /** Hands out a new factory over the app graph that [appGraph] provides. */
    class MetroFactory(
        private val appGraph: Provider<*>,
    ) : Factory<DefaultSessionGraphFactory> {
        override fun invoke(): DefaultSessionGraphFactory = DefaultSessionGraphFactory(appGraph.invoke() as SessionGraph.Factory)
    }
}
