/*
 * Re-runs AtomicFUMerged.PreferenceIcon_kbVaWH0 with the modifier, icon, enabled and isDestructive
 * values captured at construction. Each invoke casts its first argument to a GapComposer, derives
 * fresh changed flags from the stored $$changed, makes the call and returns Unit.
 */
package io.element.android.libraries.designsystem.components.preferences.components;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.atomicfu.AtomicFUMerged;

public final class PreferenceIconLambda implements Function2 {
    public final ImageVector icon;
    public final Modifier modifier;
    public final boolean enabled;
    public final boolean isDestructive;
    /**
     * $$changed holds the changed-flag bits passed in at construction; invoke only reads it, so
     * every call starts from the same bits.
     */
    public final int $$changed;

    public PreferenceIconLambda(Modifier modifier, ImageVector imageVector, boolean enabled, boolean isDestructive, int changed) {
        this.modifier = modifier;
        this.icon = imageVector;
        this.enabled = enabled;
        this.isDestructive = isDestructive;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object forceArg) {
        GapComposer gapComposer = (GapComposer) composerArg;
        ((Integer) forceArg).getClass();
        // ORing in 1 sets the lowest bit, which the Compose runtime treats as a forced
        // recomposition, before updateChangedFlags adjusts the bits for the re-run call.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        AtomicFUMerged.PreferenceIcon_kbVaWH0(this.modifier, this.icon, this.enabled, this.isDestructive, gapComposer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
