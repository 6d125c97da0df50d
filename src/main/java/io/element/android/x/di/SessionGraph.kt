package io.element.android.x.di

import io.element.android.libraries.architecture.NodeFactoriesBindings

/**
 * The graph of one logged-in session: a child of the app graph, built for one client by
 * [DefaultSessionGraphFactory]. Its node factories add the session screens to the app ones.
 */
interface SessionGraph : NodeFactoriesBindings
