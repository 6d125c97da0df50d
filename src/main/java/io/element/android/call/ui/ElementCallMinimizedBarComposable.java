/*
 * Runs one of two composables that take a function, a long, a third value and a fourth function.
 * Id 0 calls CircularCallButton_3IgeMak with a Function0, a String and a ComposableLambdaImpl. Any
 * other id calls AppearancePalette_3IgeMak with an Integer and two Function1 values. Casts happen
 * in invoke, so a mismatch between the id and the stored types fails only when the composable
 * runs.
 */
package io.element.android.call.ui;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import io.element.android.features.preferences.impl.appearance.AppearancePaletteKt;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ElementCallMinimizedBarComposable implements Function2 {
    public final int $r8$classId;
    public final Object f$0;
    public final long f$1;
    public final Object f$2;
    public final Function f$3;

    public ElementCallMinimizedBarComposable(Object first, long value, Object second, Function function, int changed, int classId) {
        this.$r8$classId = classId;
        this.f$0 = first;
        this.f$1 = value;
        this.f$2 = second;
        this.f$3 = function;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.$r8$classId) {
            case 0:
                GapComposer gapComposer = (GapComposer) composerArg;
                // The mask here is the fixed constant 3073, not a stored value.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(3073);
                CallTileKt.CircularCallButton_3IgeMak((Function0) this.f$0, this.f$1, (String) this.f$2, (ComposableLambdaImpl) this.f$3, gapComposer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                GapComposer gapComposer2 = (GapComposer) composerArg;
                // This branch uses the fixed mask 1 rather than a stored value.
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(1);
                AppearancePaletteKt.AppearancePalette_3IgeMak((Integer) this.f$0, this.f$1, (Function1) this.f$2, (Function1) this.f$3, gapComposer2, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
