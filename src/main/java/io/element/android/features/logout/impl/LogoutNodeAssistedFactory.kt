package io.element.android.features.logout.impl

/**
 * The assisted node factory shared by the sign-out, sign-in, lock screen and room screens that the
 * graph builds through it. [Impl] is the shared implementation: its class id picks the node.
 */
interface LogoutNodeAssistedFactory {
    typealias Impl = `LogoutNodeAssistedFactory$Impl`
}
