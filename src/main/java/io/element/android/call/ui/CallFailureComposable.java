/*
 * Captures the arguments of one of nine composable calls so the call can be run later as a
 * two-argument function. Each constructor stores its values in the shared fields f$0 to f$5 and
 * records a $r8$classId. invoke then casts its first argument to GapComposer and picks the target
 * by that id. It casts the stored values back to the target's parameter types and passes them on
 * with an updated changed mask. A value stored under the wrong id fails with ClassCastException
 * only when invoke runs.
 */
package io.element.android.call.ui;

import androidx.compose.foundation.layout.OffsetKtMerged;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.work.OperationStateMerged;

import io.element.android.features.lockscreen.impl.unlock.PinUnlockState;
import io.element.android.features.preferences.impl.admin.AdminDesignKt;
import io.element.android.features.preferences.impl.admin.AdminTone;
import io.element.android.features.preferences.impl.mail.TuBodyMailViewKt;
import io.element.android.libraries.designsystem.components.avatar.AvatarData;
import io.element.android.libraries.designsystem.components.preferences.PreferenceRowKt;
import io.element.android.libraries.designsystem.theme.components.IconKt;
import io.element.android.libraries.matrix.ui.components.UserRowKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import io.element.android.x.merged.CharsKtMerged;

public final class CallFailureComposable implements Function2 {
    public final int $r8$classId;
    /**
     * Holds the Modifier for most targets, but the ImageVector icon in case 4.
     */
    public final Object f$3;
    public final Object f$0;
    public final boolean f$1;
    public final Object f$2;
    /**
     * Changed mask for every case except 4, where it carries a plain int argument and f$5 becomes
     * the mask.
     */
    public final int f$4;
    public final int f$5;

    public CallFailureComposable(AvatarData avatarData, String text, Modifier modifier, boolean flag, int changed,
            int defaults) {
        // Id 8 has no case of its own, so this object reaches the default branch and renders
        // UnresolvedUserRow.
        $r8$classId = 8;
        f$2 = avatarData;
        f$0 = text;
        f$3 = modifier;
        f$1 = flag;
        f$4 = changed;
        f$5 = defaults;
    }

    // Dispatches to the composable selected by $r8$classId.
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int classId = $r8$classId;
        int changed = f$4;
        Unit unit = Unit.INSTANCE;
        Object modifierValue = f$3;
        Object firstValue = f$0;
        Object secondValue = f$2;
        // Only the composer argument is read; the changed mask comes from the stored fields, not
        // from changedArg.
        GapComposer composer = (GapComposer) composerArg;
        switch (classId) {
            case 0:
                // Each target gets the stored mask with its lowest bit set, run through
                // updateChangedFlags; for example a stored changed of 6 becomes 7 before that
                // call.
                CallTileKt.FailureButton((String) firstValue, f$1, (Function0) secondValue, (Modifier) modifierValue,
                        composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), f$5);
                return unit;
            case 1:
                OffsetKtMerged.BoxWithConstraints((Modifier) modifierValue, (Alignment) firstValue, f$1,
                        (ComposableLambdaImpl) secondValue, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), f$5);
                return unit;
            case 2:
                OperationStateMerged.PinUnlockView((PinUnlockState) firstValue, f$1, (Function0) secondValue,
                        (Modifier) modifierValue, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), f$5);
                return unit;
            case 3:
                AdminDesignKt.AdminStatusPill((String) firstValue, (AdminTone) secondValue, (Modifier) modifierValue,
                        f$1, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), f$5);
                return unit;
            case 4:
                // Argument order differs here: the icon sits in f$3, the int in f$4 is a real
                // parameter, and there is no defaults mask. Built by the icon constructor as
                // (icon, "Inbox", 3, true, onClick, 0), this passes 3 and updateChangedFlags(1).
                TuBodyMailViewKt.MailDrawerItem((ImageVector) modifierValue, (String) firstValue, f$4, f$1,
                        (Function0) secondValue, composer, RecomposeScopeImplKt.updateChangedFlags(f$5 | 1));
                return unit;
            case 5:
                CharsKtMerged.TextWithLabelMolecule((String) firstValue, (String) secondValue, (Modifier) modifierValue,
                        f$1, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), f$5);
                return unit;
            case 6:
                PreferenceRowKt.PreferenceCategory((Modifier) modifierValue, (String) firstValue, f$1,
                        (ComposableLambdaImpl) secondValue, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), f$5);
                return unit;
            case 7:
                IconKt.ListSectionHeader((String) firstValue, (Modifier) modifierValue, f$1, (Function2) secondValue,
                        composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), f$5);
                return unit;
            // Any id not listed above, including 8, lands here.
            default:
                UserRowKt.UnresolvedUserRow((AvatarData) secondValue, (String) firstValue, (Modifier) modifierValue,
                        f$1, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), f$5);
                return unit;
        }
    }

    public CallFailureComposable(ImageVector icon, String text, int number, boolean flag, Function0 function,
            int changed) {
        // Fixed id 4 pairs with the branch that reads f$4 as an argument and f$5 as the changed
        // mask.
        $r8$classId = 4;
        f$3 = icon;
        f$0 = text;
        f$4 = number;
        f$1 = flag;
        f$2 = function;
        f$5 = changed;
    }

    public CallFailureComposable(Modifier modifier, Object first, boolean flag, ComposableLambdaImpl content,
            int changed, int defaults, int classId) {
        // The caller supplies the id; cases 1 and 6 take this shape, where f$0 is an Alignment or
        // a String and f$2 is a ComposableLambdaImpl.
        $r8$classId = classId;
        f$3 = modifier;
        f$0 = first;
        f$1 = flag;
        f$2 = content;
        f$4 = changed;
        f$5 = defaults;
    }

    public CallFailureComposable(Object first, boolean flag, Function0 function, Modifier modifier, int changed,
            int defaults, int classId) {
        // The caller supplies the id; cases 0 and 2 take this shape, with f$0 cast to String or
        // PinUnlockState.
        $r8$classId = classId;
        f$0 = first;
        f$1 = flag;
        f$2 = function;
        f$3 = modifier;
        f$4 = changed;
        f$5 = defaults;
    }

    public CallFailureComposable(String text, Modifier modifier, boolean flag, Function2 content, int changed,
            int defaults) {
        // Fixed id 7 routes to ListSectionHeader, which casts f$2 to Function2.
        $r8$classId = 7;
        f$0 = text;
        f$3 = modifier;
        f$1 = flag;
        f$2 = content;
        f$4 = changed;
        f$5 = defaults;
    }

    public CallFailureComposable(String text, Object second, Modifier modifier, boolean flag, int changed,
            int defaults, int classId) {
        // The caller supplies the id; cases 3 and 5 take this shape, casting the second value to
        // AdminTone or String.
        $r8$classId = classId;
        f$0 = text;
        f$2 = second;
        f$3 = modifier;
        f$1 = flag;
        f$4 = changed;
        f$5 = defaults;
    }
}
