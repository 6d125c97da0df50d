/*
 * Wraps the Material 3 SnackbarHost with a fixed content lambda, as a restartable composable that
 * can skip itself. The static block builds that content lambda once. SnackbarHost computes change
 * flags for its two parameters, then either skips to the group end or calls the Material host. It
 * then registers itself to rerun with the same arguments on recomposition.
 */
package io.element.android.libraries.designsystem.utils.snackbar;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.material3.TabKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier.Companion;

import io.element.android.features.userprofile.shared.UserProfileViewKt$$ExternalSyntheticLambda7;
import io.element.android.libraries.ui.common.nodes.EmptyViewKt$$ExternalSyntheticLambda0;

public abstract class SnackbarHostKt {
    public static final ComposableLambdaImpl _lambda$_825532841;

    static {
        UserProfileViewKt$$ExternalSyntheticLambda7 snackbarContent = new UserProfileViewKt$$ExternalSyntheticLambda7(29);
        _lambda$_825532841 = new ComposableLambdaImpl(-825532841, false, snackbarContent);
    }

    public static final void SnackbarHost(SnackbarHostState state, Modifier modifier, GapComposer composer, int changed,
            int defaults) {
        composer.startRestartGroup(971778884);
        // Flag bits for state: 4 when it changed since the last composition, 2 when it did not,
        // merged with the caller's flags.
        int dirty = (composer.changed(state) ? 4 : 2) | changed;
        int modifierDefault = defaults & 2;
        int n4;
        // Bit 2 of defaults means no modifier was passed; 0x30 then marks the modifier as static,
        // so it never counts as changed.
        if (modifierDefault != 0) {
            n4 = dirty | 0x30;
        }
        else {
            n4 = dirty | (composer.changed(modifier) ? 32 : 16);
        }
        // Example: unchanged state (2) and defaulted modifier (0x30) give n4 & 0x13 == 0x12 == 18,
        // so the body may be skipped unless bit 1 forces it to run.
        if (composer.shouldExecute((n4 & 0x13) != 18, n4 & 1)) {
            if (modifierDefault != 0) {
                modifier = Modifier.Companion;
            }
            Modifier companion = modifier;
            // Passes the state and modifier bits from n4 through, plus 0x180 marking the content
            // lambda as static.
            androidx.compose.material3.SnackbarHostKt.SnackbarHost(state, companion, (kotlin.jvm.functions.Function3) _lambda$_825532841, composer, n4 & 0xE | 0x180 | (n4 & 0x70), 0);
            modifier = companion;
        }
        else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // On recomposition the lambda reruns SnackbarHost with the original arguments,
            // including the caller's unmodified flags.
            endRestartGroup.updateScope(new EmptyViewKt$$ExternalSyntheticLambda0(state, modifier, changed, defaults));
        }
    }
}
