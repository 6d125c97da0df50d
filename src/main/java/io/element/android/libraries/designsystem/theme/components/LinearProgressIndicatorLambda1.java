/*
 * Wraps a call to IconKt.LinearProgressIndicator_lZ9N0xM as a Function2 so it can be run again
 * later with the same captured arguments. invoke takes the composer as its first argument and
 * ignores the second.
 */
package io.element.android.libraries.designsystem.theme.components;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LinearProgressIndicatorLambda1 implements Function2 {
    public final Function0<Float> progress;
    public final Modifier modifier;
    public final long firstColor;
    public final long secondColor;
    public final int firstInt;
    public final int secondInt;

    /**
     * The changed parameter is not stored; only the other values are kept for invoke.
     */
    public LinearProgressIndicatorLambda1(Function0<Float> progress, Modifier modifier, long firstColor, long secondColor, int firstInt, int changed, int secondInt) {
        this.progress = progress;
        this.modifier = modifier;
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a GapComposer or the cast throws. The flags passed are always
        // updateChangedFlags(49), not a captured value.
        IconKt.LinearProgressIndicator_lZ9N0xM(this.progress, this.modifier, this.firstColor, this.secondColor, this.firstInt, (GapComposer) obj, RecomposeScopeImplKt.updateChangedFlags(49), this.secondInt);
        return Unit.INSTANCE;
    }
}
