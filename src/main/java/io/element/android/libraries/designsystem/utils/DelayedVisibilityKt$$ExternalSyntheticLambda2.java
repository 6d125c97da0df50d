/*
 * Holds captured arguments and, when called with a composer, re-runs one of two composables chosen
 * by $r8$classId: DelayedVisibility_gRj5Bb8 for id 0, StatusGlyph_iJQMabo for any other id. Each
 * constructor fixes the id and fills f$0, f$1 and f$3. The Integer passed as arg2 is read but
 * never used; fixed flags from updateChangedFlags go to the call instead.
 */
package io.element.android.libraries.designsystem.utils;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.jsyn.util.JavaTools;

import io.element.android.features.call.impl.utils.CallE2eeStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DelayedVisibilityKt$$ExternalSyntheticLambda2 implements Function2 {
    public final int $r8$classId;
    public final long f$0;
    public final Object f$1;
    public final int f$3;

    /**
     * changed is not stored, so invoke passes updateChangedFlags(49) rather than the caller's
     * value.
     */
    public DelayedVisibilityKt$$ExternalSyntheticLambda2(long value, ComposableLambdaImpl content, int changed, int defaults) {
        this.$r8$classId = 0;
        this.f$0 = value;
        this.f$1 = content;
        this.f$3 = defaults;
    }

    /**
     * unused is dropped; flags is kept in f$3 and passed as the third argument of
     * StatusGlyph_iJQMabo.
     */
    public DelayedVisibilityKt$$ExternalSyntheticLambda2(CallE2eeStatus status, long value, int flags, int unused) {
        this.$r8$classId = 1;
        this.f$1 = status;
        this.f$0 = value;
        this.f$3 = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object arg1, Object arg2) {
        switch (this.$r8$classId) {
            case 0: {
                GapComposer composer = (GapComposer) arg1;
                ((Integer) arg2).intValue();
                DelayedVisibilityKt.DelayedVisibility_gRj5Bb8(this.f$0, (ComposableLambdaImpl) this.f$1, composer, RecomposeScopeImplKt.updateChangedFlags(49), this.f$3);
                return Unit.INSTANCE;
            }
            // Any id other than 0 ends up here, and only the second constructor sets an id other
            // than 0.
            default: {
                GapComposer composer = (GapComposer) arg1;
                ((Integer) arg2).intValue();
                JavaTools.StatusGlyph_iJQMabo((CallE2eeStatus) this.f$1, this.f$0, this.f$3, composer, RecomposeScopeImplKt.updateChangedFlags(385));
                return Unit.INSTANCE;
            }
        }
    }
}
