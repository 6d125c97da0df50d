/*
 * Continuation for a suspended MatrixClientKt.hasJoined call; resuming stores the result and
 * re-enters that function with this object.
 */
package io.element.android.libraries.matrix.api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MatrixClientKt$hasJoined$1 extends ContinuationImpl {
    public int label;
    public Object result;

    public MatrixClientKt$hasJoined$1(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption rather than a fresh call.
        this.label |= Integer.MIN_VALUE;
        return MatrixClientKt.hasJoined(null, null, this);
    }
}
