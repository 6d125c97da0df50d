/*
 * Holds a single composable lambda created once when the class loads, so every use shares the same
 * instance.
 */
package io.element.android.features.messages.impl.threads;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import io.element.android.features.messages.impl.timeline.TimelineViewKt$$ExternalSyntheticLambda16;

public abstract class ComposableSingletons$ThreadedMessagesNodeKt {
    public static final ComposableLambdaImpl _lambda$_247762504;

    static {
        // The negative number is this lambda's fixed composition key.
        _lambda$_247762504 = new ComposableLambdaImpl(-247762504, new TimelineViewKt$$ExternalSyntheticLambda16(4, (byte) 0), false);
    }
}
