/*
 * Provides four outgoing-status icons as ImageVectors. Each is built by its factory lambda only on
 * the first call to its getter and reused afterwards, and the getters cast the cached value from
 * the Lazy holder.
 */
package io.element.android.features.messages.impl.timeline.components;

import io.element.android.features.poll.impl.create.CreatePollNode$$ExternalSyntheticLambda1;

import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class OutgoingStatusVectors {
    /**
     * LazyKt.lazy with no mode uses synchronized initialization, so concurrent first reads still
     * build each vector only once.
     */
    public static final Lazy Clock$delegate = LazyKt.lazy(new CreatePollNode$$ExternalSyntheticLambda1(7));
    public static final Lazy SingleCheck$delegate = LazyKt.lazy(new CreatePollNode$$ExternalSyntheticLambda1(8));
    public static final Lazy DoubleCheck$delegate = LazyKt.lazy(new CreatePollNode$$ExternalSyntheticLambda1(9));
    public static final Lazy ErrorExclamation$delegate = LazyKt.lazy(new CreatePollNode$$ExternalSyntheticLambda1(10));

    public static ImageVector getClock() {
        return (ImageVector) Clock$delegate.getValue();
    }

    public static ImageVector getSingleCheck() {
        return (ImageVector) SingleCheck$delegate.getValue();
    }

    public static ImageVector getDoubleCheck() {
        return (ImageVector) DoubleCheck$delegate.getValue();
    }

    public static ImageVector getErrorExclamation() {
        return (ImageVector) ErrorExclamation$delegate.getValue();
    }
}
