package io.element.android.libraries.matrix.impl.search

import io.element.android.features.forward.impl.`ForwardMessagesPresenter$MetroFactory`

/**
 * Schedules a session's search backfill work. The app graph names only its factory:
 * [Factory.Impl] keeps the request builder's factory and the work scheduler in a slot holder.
 */
class RustSearchBackfillService {
    interface Factory {
        class Impl(@JvmField val delegateFactory: `ForwardMessagesPresenter$MetroFactory`) : Factory
    }
}
