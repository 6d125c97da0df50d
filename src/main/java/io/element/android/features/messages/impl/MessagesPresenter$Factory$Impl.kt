/*
 * Adapts the delegate factory to MessagesPresenter.Factory by wrapping it once in
 * MessagesPresenterFactoryImpl and forwarding each create to that wrapper unchanged.
 */
package io.element.android.features.messages.impl

import io.element.android.features.call.impl.ui.CallScreenPresenter
import io.element.android.features.messages.impl.messagecomposer.MessageComposerPresenter
import io.element.android.features.messages.impl.timeline.TimelineController
import io.element.android.features.messages.impl.timeline.TimelinePresenter

/** The graph's factory of the room screen's presenter, over [MessagesPresenterFactoryImpl]. */
class `MessagesPresenter$Factory$Impl`(
    @JvmField val delegateFactory: MessagesPresenterMetroFactory,
) : MessagesPresenter.Factory {
    /**
     * Built once with the factory, so every create call goes through the same wrapper.
     */
    private val impl = MessagesPresenterFactoryImpl(delegateFactory)

    /**
     * The five arguments pass through in the same order. callScreenPresenter may be null, as the
     * room screen passes it.
     */
    override fun create(
        navigator: MessagesNavigator,
        messageComposerPresenter: MessageComposerPresenter,
        timelinePresenter: TimelinePresenter,
        callScreenPresenter: CallScreenPresenter?,
        timelineController: TimelineController,
    ): MessagesPresenter = impl.create(navigator, messageComposerPresenter, timelinePresenter, callScreenPresenter, timelineController)
}
