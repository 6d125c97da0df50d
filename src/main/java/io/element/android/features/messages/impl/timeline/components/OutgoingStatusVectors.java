package io.element.android.features.messages.impl.timeline.components;

import io.element.android.features.poll.impl.create.CreatePollNode$$ExternalSyntheticLambda1;

import kotlin.SynchronizedLazyImpl;

/**
 * Each status vector sits behind a synchronized lazy, so its factory runs once, on first read, and
 * every later read gets that same instance.
 */
public abstract class OutgoingStatusVectors {
    public static final SynchronizedLazyImpl Clock$delegate = new SynchronizedLazyImpl(new CreatePollNode$$ExternalSyntheticLambda1(7));
    public static final SynchronizedLazyImpl SingleCheck$delegate = new SynchronizedLazyImpl(new CreatePollNode$$ExternalSyntheticLambda1(8));
    public static final SynchronizedLazyImpl DoubleCheck$delegate = new SynchronizedLazyImpl(new CreatePollNode$$ExternalSyntheticLambda1(9));
    public static final SynchronizedLazyImpl ErrorExclamation$delegate = new SynchronizedLazyImpl(new CreatePollNode$$ExternalSyntheticLambda1(10));
}
