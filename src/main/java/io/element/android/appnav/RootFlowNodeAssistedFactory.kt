package io.element.android.appnav

/**
 * The assisted node factory shared by the app's navigation nodes (root, logged-in and room flows,
 * and the other screens the graph builds through it). [Impl] is the shared implementation: its
 * class id picks the node it builds and how it reads its delegate factory.
 */
interface RootFlowNodeAssistedFactory {
    typealias Impl = `RootFlowNodeAssistedFactory$Impl`
}
