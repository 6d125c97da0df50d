package io.element.android.libraries.ui.common.nodes;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import io.element.android.libraries.designsystem.utils.snackbar.SnackbarHostKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart block of the app's snackbar host: runs SnackbarHost again with the arguments and masks of
 * the call it was made for (bit 0 forced on, so the restarted call executes).
 */
public final class EmptyViewKt$$ExternalSyntheticLambda0 implements Function2 {
    public final SnackbarHostState f$0;
    public final Modifier f$1;
    public final int f$2;
    public final int f$3;

    public EmptyViewKt$$ExternalSyntheticLambda0(SnackbarHostState state, Modifier modifier, int changed, int defaults) {
        this.f$0 = state;
        this.f$1 = modifier;
        this.f$2 = changed;
        this.f$3 = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        SnackbarHostKt.SnackbarHost(this.f$0, this.f$1, (GapComposer) composer, RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1), this.f$3);
        return Unit.INSTANCE;
    }
}
