/*
 * Runs one of two dialog composables that each take two Function0 callbacks: id 0 calls
 * CameraRefusedDialog and any other id calls LogoutConfirmationDialog. Both receive the stored
 * callbacks in construction order and the stored changed mask with its lowest bit set, passed
 * through updateChangedFlags; changedArg is not read.
 */
package io.element.android.call.ui;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import io.element.android.features.logout.impl.LogoutConfirmationDialogKt;

public final class CameraRefusedDialogComposable implements Function2 {
    public final int $r8$classId;
    public final Function0 f$0;
    public final Function0 f$1;
    public final int f$2;

    /**
     * The order of first and second is the order the dialog receives them, so swapping the
     * arguments swaps the two callbacks.
     */
    public CameraRefusedDialogComposable(Function0 first, Function0 second, int changed, int classId) {
        this.$r8$classId = classId;
        this.f$0 = first;
        this.f$1 = second;
        this.f$2 = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        GapComposer gapComposer = (GapComposer) composerArg;
        switch (this.$r8$classId) {
            case 0:
                CallTileKt.CameraRefusedDialog(this.f$0, this.f$1, gapComposer, RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1));
                return Unit.INSTANCE;
            default:
                LogoutConfirmationDialogKt.LogoutConfirmationDialog(this.f$0, this.f$1, gapComposer, RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1));
                return Unit.INSTANCE;
        }
    }
}
