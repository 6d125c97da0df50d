/*
 * Holds a Function0, installed by the no-argument constructor, and a nullable lastAcceptedAt that
 * starts null because the constructor leaves it unset.
 */
package io.element.android.features.messages.impl.timeline.components;

import io.element.android.features.poll.impl.create.CreatePollNode$$ExternalSyntheticLambda1;

import kotlin.jvm.functions.Function0;

public final class TuBodyDoubleTapReactionThrottle {
    public final Function0 nowMillis;
    public Long lastAcceptedAt;

    public TuBodyDoubleTapReactionThrottle() {
        Function0 function0 = new CreatePollNode$$ExternalSyntheticLambda1(17);

        nowMillis = function0;
    }
}
