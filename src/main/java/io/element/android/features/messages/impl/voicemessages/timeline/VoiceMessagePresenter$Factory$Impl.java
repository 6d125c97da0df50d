package io.element.android.features.messages.impl.voicemessages.timeline;

import io.element.android.features.logout.impl.LogoutNode;

public final class VoiceMessagePresenter$Factory$Impl {
    public final LogoutNode.MetroFactory delegateFactory;

    /**
     * Stores the delegate factory as given, with no null check.
     */
    public VoiceMessagePresenter$Factory$Impl(LogoutNode.MetroFactory delegateFactory) {
        this.delegateFactory = delegateFactory;
    }
}
