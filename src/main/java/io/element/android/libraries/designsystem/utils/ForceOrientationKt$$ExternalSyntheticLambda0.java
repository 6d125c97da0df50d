/*
 * Picks one of about thirty small behaviours by $r8$classId and runs it in invoke. Most of them
 * are composable bodies called with a GapComposer and an Integer of changed flags. Some of those
 * bodies check the flags and skip their group. Others show an icon or a text taken from resources.
 * Some call a named composable again with flags fixed by updateChangedFlags. Cases 20 and 21 work
 * on Strings and Sets, and case 12 on a DrawScope. Every case returns Unit except two: case 11
 * returns WindowInsets and case 21 returns a Set. The constructors keep only the id, so instances
 * with the same id behave the same.
 */
package io.element.android.libraries.designsystem.utils;

import androidx.compose.foundation.layout.OffsetKtMerged;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKtMerged;
import androidx.compose.material3.TextKtMerged;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.text.TextStyle;

import coil3.decode.DecodeUtilsMerged;

import io.element.android.compound.theme.ElementTheme;
import io.element.android.compound.tokens.generated.TypographyTokens;
import io.element.android.libraries.designsystem.components.button.ButtonVisuals;
import io.element.android.libraries.designsystem.theme.TuBodyLiquidKt$$ExternalSyntheticLambda1;
import io.element.android.libraries.designsystem.theme.components.IconKt;
import io.element.android.libraries.designsystem.theme.components.TextKt;

import java.util.Set;

import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import io.element.android.x.merged.TypesJVMMerged;
import io.element.android.x.merged.KClassifiersMerged;
import io.element.android.x.merged.CharsKtMerged;
import io.element.android.x.merged.RegexKtMerged;
import io.element.android.x.merged.UStringsKtMerged;

import org.unifiedpush.android.connector.internal.InternalPushServiceConnectionEventMessageMerged;

import ua.tubody.messenger.R;

public final class ForceOrientationKt$$ExternalSyntheticLambda0 implements Function2 {
    /**
     * Ids 0 to 28 have their own cases, some of them shared. Any other value, negative or 29 and
     * up, goes to the default branch, which shows the download label.
     */
    public final int $r8$classId;

    public ForceOrientationKt$$ExternalSyntheticLambda0(int classId) {
        this.$r8$classId = classId;
    }

    /**
     * The first int is dropped; only classId affects invoke.
     */
    public ForceOrientationKt$$ExternalSyntheticLambda0(int unused, int classId) {
        this.$r8$classId = classId;
    }

    /**
     * visuals is not stored, so the result is the same as building with classId alone.
     */
    public ForceOrientationKt$$ExternalSyntheticLambda0(ButtonVisuals visuals, int classId) {
        this.$r8$classId = classId;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object arg1, Object arg2) {
        // Cases 5 and 9 compare this sentinel by identity against rememberedValue to find a slot
        // that was never filled.
        Object policy = Composer.Companion.getEmpty();
        switch (this.$r8$classId) {
            case 0: {
                GapComposer composer = (GapComposer) arg1;
                ((Integer) arg2).intValue();
                // arg2's flags are ignored here; updateChangedFlags(7) is passed in their place.
                RegexKtMerged.ForceOrientation(RecomposeScopeImplKt.updateChangedFlags(7), composer);
                // Unlike the other cases this one breaks, and the shared return at the end of
                // invoke gives the same Unit.
                break;
            }
            case 1: {
                GapComposer composer = (GapComposer) arg1;
                int changed = ((Integer) arg2).intValue();
                // changed = 2 makes the first argument false, which lets the composer skip; 0 or 3
                // make it true. The body is empty, so the only work is skipping the group when
                // told to.
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                GapComposer composer = (GapComposer) arg1;
                int changed = ((Integer) arg2).intValue();
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                // Search icon, with the search action string as its content description.
                IconKt.Icon_ww6aTOc_2(DecodeUtilsMerged.vectorResource(R.drawable.ic_compound_search, composer, 6), TypesJVMMerged.stringResource(R.string.action_search, composer), null, 0L, composer, 0, 12);
                return Unit.INSTANCE;
            }
            case 3: {
                GapComposer composer = (GapComposer) arg1;
                int changed = ((Integer) arg2).intValue();
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                // Close icon, with the clear action string as its content description.
                IconKt.Icon_ww6aTOc_2(DecodeUtilsMerged.vectorResource(R.drawable.ic_compound_close, composer, 6), TypesJVMMerged.stringResource(R.string.action_clear, composer), null, 0L, composer, 0, 12);
                return Unit.INSTANCE;
            }
            // Ids 4 and 7 share this branch, which only does the skip check and emits nothing.
            case 4:
            case 7: {
                GapComposer composer = (GapComposer) arg1;
                int changed = ((Integer) arg2).intValue();
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            }
            case 5: {
                GapComposer composer = (GapComposer) arg1;
                int changed = ((Integer) arg2).intValue();
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // The click handler is built on the first composition and stored in the slot,
                    // so later recompositions hand BackButton the same instance.
                    Object rememberedValue = composer.rememberedValue();
                    if (rememberedValue == policy) {
                        rememberedValue = new TuBodyLiquidKt$$ExternalSyntheticLambda1(11);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    // Same call as case 9; the two differ only in the handler id, 11 here and 10
                    // there.
                    UStringsKtMerged.BackButton(6, 30, composer, null, null, null, (Function0) rememberedValue, false);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 6:
            case 10: {
                GapComposer composer = (GapComposer) arg1;
                int changed = ((Integer) arg2).intValue();
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                // Ids 6 and 10 share the share icon with no content description.
                IconKt.Icon_ww6aTOc_2(DecodeUtilsMerged.vectorResource(R.drawable.ic_compound_share_android, composer, 6), null, null, 0L, composer, 48, 12);
                return Unit.INSTANCE;
            }
            case 8: {
                GapComposer composer = (GapComposer) arg1;
                int changed = ((Integer) arg2).intValue();
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                // Shows the literal text "Title".
                TextKt.Text_7emL0lc("Title", null, 0L, null, null, 0, false, 0, 0, null, null, composer, 6, 0, 4094);
                return Unit.INSTANCE;
            }
            case 9: {
                GapComposer composer = (GapComposer) arg1;
                int changed = ((Integer) arg2).intValue();
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    Object rememberedValue = composer.rememberedValue();
                    if (rememberedValue == policy) {
                        // Remembered the same way as case 5, but with handler id 10.
                        rememberedValue = new TuBodyLiquidKt$$ExternalSyntheticLambda1(10);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    UStringsKtMerged.BackButton(6, 30, composer, null, null, null, (Function0) rememberedValue, false);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 11: {
                GapComposer composer = (GapComposer) arg1;
                ((Integer) arg2).intValue();
                // The start and end group calls must pair up before the return, or the slot table
                // no longer matches on the next composition.
                composer.startReplaceGroup(1453081754);
                WindowInsets safeDrawing = OffsetKtMerged.safeDrawing(composer);
                // The result is the safe-drawing insets narrowed by only() with mask 48. It is
                // returned as WindowInsets, not Unit, so callers using id 11 must expect that
                // type.
                WindowInsets insets = OffsetKtMerged.only(safeDrawing, 48);
                composer.endReplaceGroup();
                return insets;
            }
            // getClass() only dereferences the argument, so a null DrawScope throws
            // NullPointerException and nothing is drawn.
            case 12:
                ((DrawScope) arg1).getClass();
                return Unit.INSTANCE;
            case 13: {
                GapComposer composer = (GapComposer) arg1;
                int changed = ((Integer) arg2).intValue();
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    throw null;
                }
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            case 14: {
                GapComposer composer = (GapComposer) arg1;
                int changed = ((Integer) arg2).intValue();
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    throw null;
                }
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            case 15: {
                GapComposer composer = (GapComposer) arg1;
                ((Integer) arg2).intValue();
                // Ids 15 and 16 behave the same: both re-run ForceMaxBrightness with
                // updateChangedFlags(1).
                CharsKtMerged.ForceMaxBrightness(RecomposeScopeImplKt.updateChangedFlags(1), composer);
                return Unit.INSTANCE;
            }
            case 16: {
                GapComposer composer = (GapComposer) arg1;
                ((Integer) arg2).intValue();
                CharsKtMerged.ForceMaxBrightness(RecomposeScopeImplKt.updateChangedFlags(1), composer);
                return Unit.INSTANCE;
            }
            case 17: {
                GapComposer composer = (GapComposer) arg1;
                ((Integer) arg2).intValue();
                // Re-runs ForceOrientationInMobileDevices with fixed flags; the caller's flags in
                // arg2 are ignored.
                InternalPushServiceConnectionEventMessageMerged.ForceOrientationInMobileDevices(RecomposeScopeImplKt.updateChangedFlags(7), composer);
                return Unit.INSTANCE;
            }
            case 18: {
                GapComposer composer = (GapComposer) arg1;
                ((Integer) arg2).intValue();
                // Same call as case 0, except that it returns directly instead of breaking.
                RegexKtMerged.ForceOrientation(RecomposeScopeImplKt.updateChangedFlags(7), composer);
                return Unit.INSTANCE;
            }
            case 19: {
                GapComposer composer = (GapComposer) arg1;
                ((Integer) arg2).intValue();
                // Re-runs HideKeyboardWhenDisposed with updateChangedFlags(1).
                KClassifiersMerged.HideKeyboardWhenDisposed(RecomposeScopeImplKt.updateChangedFlags(1), composer);
                return Unit.INSTANCE;
            }
            // Both Strings are only dereferenced, so a null one throws NullPointerException;
            // otherwise this does nothing and returns Unit.
            case 20:
                ((String) arg1).getClass();
                ((String) arg2).getClass();
                return Unit.INSTANCE;
            case 21: {
                Set set = (Set) arg1;
                Set other = (Set) arg2;
                set.getClass();
                other.getClass();
                // Returns the union of the two sets, and neither input is changed. For example,
                // {a, b} plus {b, c} gives {a, b, c}, with b kept once.
                return SetsKt.plus(set, (Iterable) other);
            }
            case 22: {
                GapComposer composer = (GapComposer) arg1;
                int changed = ((Integer) arg2).intValue();
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                ImageVector vectorResource = DecodeUtilsMerged.vectorResource(R.drawable.ic_compound_close, composer, 6);
                String stringResource = TypesJVMMerged.stringResource(R.string.action_remove, composer);
                TypographyTokens typography = ElementTheme.typography;
                // Close icon with the remove label, padded by 2 on every side and tinted with the
                // theme's iconOnSolidPrimary colour.
                IconKt.Icon_ww6aTOc_2(vectorResource, stringResource, OffsetKtMerged.padding_3ABfNKs(Modifier.Companion, 2.0f), ColorKtMerged.iconOnSolidPrimary(ElementTheme.getColors(composer)), composer, 384, 0);
                return Unit.INSTANCE;
            }
            case 23: {
                GapComposer composer = (GapComposer) arg1;
                ((Integer) arg2).intValue();
                // Re-runs AccountInfoSeparator with updateChangedFlags(1), ignoring arg2.
                CharsKtMerged.AccountInfoSeparator(RecomposeScopeImplKt.updateChangedFlags(1), composer);
                return Unit.INSTANCE;
            }
            case 24: {
                GapComposer composer = (GapComposer) arg1;
                int changed = ((Integer) arg2).intValue();
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                // Label for switching accounts, in default text styling.
                TextKt.Text_7emL0lc(TypesJVMMerged.stringResource(R.string.common_switch_accounts, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094);
                return Unit.INSTANCE;
            }
            case 25: {
                GapComposer composer = (GapComposer) arg1;
                int changed = ((Integer) arg2).intValue();
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                // Label for adding another account, in default text styling.
                TextKt.Text_7emL0lc(TypesJVMMerged.stringResource(R.string.common_add_another_account, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094);
                return Unit.INSTANCE;
            }
            case 26: {
                GapComposer composer = (GapComposer) arg1;
                int changed = ((Integer) arg2).intValue();
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                TypographyTokens typography = ElementTheme.typography;
                ElementTheme.typography.getClass();
                TextStyle textStyle = TypographyTokens.fontBodyLgMedium;
                // Shows "#" in the theme's secondary text colour using the fontBodyLgMedium style.
                TextKt.Text_7emL0lc("#", null, ColorKtMerged.textSecondary(ElementTheme.getColors(composer)), null, null, 0, false, 0, 0, null, textStyle, composer, 6, 0, 2042);
                return Unit.INSTANCE;
            }
            case 27: {
                GapComposer composer = (GapComposer) arg1;
                int changed = ((Integer) arg2).intValue();
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                // Uses TextKtMerged.Text_Nvy7gAk, unlike the TextKt.Text_7emL0lc calls above; ids
                // 27, 28 and the default branch all use this form.
                TextKtMerged.Text_Nvy7gAk(TypesJVMMerged.stringResource(R.string.action_view_in_timeline, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
                return Unit.INSTANCE;
            }
            case 28: {
                GapComposer composer = (GapComposer) arg1;
                int changed = ((Integer) arg2).intValue();
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                // Same form as case 27, with the share label.
                TextKtMerged.Text_Nvy7gAk(TypesJVMMerged.stringResource(R.string.action_share, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
                return Unit.INSTANCE;
            }
            // Shows the download label for every id without a case of its own.
            default: {
                GapComposer composer = (GapComposer) arg1;
                int changed = ((Integer) arg2).intValue();
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                TextKtMerged.Text_Nvy7gAk(TypesJVMMerged.stringResource(R.string.action_download, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
                return Unit.INSTANCE;
            }
        }
        // Only id 0 gets here, through its break.
        return Unit.INSTANCE;
    }
}
