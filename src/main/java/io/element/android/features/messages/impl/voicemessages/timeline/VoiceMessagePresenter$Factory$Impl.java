package io.element.android.features.messages.impl.voicemessages.timeline;

import io.element.android.features.logout.impl.LogoutNode;
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemVoiceContent;

/**
 * Creates voice message presenters by forwarding each request to a factory that the delegate
 * supplies on demand.
 */
public final class VoiceMessagePresenter$Factory$Impl implements VoiceMessagePresenter.Factory {
    public final LogoutNode.MetroFactory delegateFactory;

    public VoiceMessagePresenter$Factory$Impl(LogoutNode.MetroFactory delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    /** The presenter of a voice message, by the room's factory that the delegate provides. */
    @Override
    public VoiceMessagePresenter create(TimelineItemVoiceContent content) {
        // The supplier is invoked on every call, and its result is cast to the factory interface
        // before use.
        return ((VoiceMessagePresenter.Factory) delegateFactory.presenterFactory.invoke()).create(content);
    }
}
