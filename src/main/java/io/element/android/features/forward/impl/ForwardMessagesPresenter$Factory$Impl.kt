package io.element.android.features.forward.impl

import io.element.android.libraries.matrix.api.core.EventId

/** The presenter factory that the graph hands to the forwarding node. */
class `ForwardMessagesPresenter$Factory$Impl`(
    @JvmField val delegateFactory: `ForwardMessagesPresenter$MetroFactory`,
) : ForwardMessagesPresenter.Factory {
    override fun create(eventId: EventId): ForwardMessagesPresenter = delegateFactory.invoke(eventId)
}
