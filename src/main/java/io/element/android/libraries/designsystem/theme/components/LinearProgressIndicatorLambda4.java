/*
 * Replays IconKt.LinearProgressIndicator_LxG7B9w with the captured modifier, two colors and
 * firstInt, taking the composer from invoke's first argument and ignoring the second.
 */
package io.element.android.libraries.designsystem.theme.components;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LinearProgressIndicatorLambda4 implements Function2 {
    public final Modifier modifier;
    public final long firstColor;
    public final long secondColor;
    public final int firstInt;
    public final int secondInt;

    public LinearProgressIndicatorLambda4(Modifier modifier, long firstColor, long secondColor, int firstInt, int secondInt) {
        this.modifier = modifier;
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Sets bit 0 of the captured secondInt before updateChangedFlags; for example, 6 becomes
        // 7, and a value that is already odd stays the same.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.secondInt | 1);
        IconKt.LinearProgressIndicator_LxG7B9w(this.modifier, this.firstColor, this.secondColor, this.firstInt, (GapComposer) obj, changedFlags);
        return Unit.INSTANCE;
    }
}
