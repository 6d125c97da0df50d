package io.element.android.libraries.matrix.impl.search.workmanager

import io.element.android.features.logout.impl.LogoutNode

/**
 * Builds a session's hourly search backfill work request. The app graph names only its factory:
 * [Factory.Impl] keeps the network monitor's provider in a slot holder.
 */
class DefaultSearchBackfillRequestBuilder {
    interface Factory {
        class Impl(@JvmField val delegateFactory: LogoutNode.MetroFactory) : Factory
    }
}
