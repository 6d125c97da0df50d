/*
 * Captures every argument of one IconKt.SegmentedButton call, so invoking this Function2 with a
 * composer renders the same button again. The row scope, the position given by index and count,
 * the enabled and selected flags, the click handler, the label, the modifier and the interaction
 * source are all passed through unchanged.
 */
package io.element.android.libraries.designsystem.theme.components;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SegmentedButtonLambda1 implements Function2 {
    public final SingleChoiceSegmentedButtonRowScope scope;
    public final int index;
    public final int count;
    public final boolean enabled;
    public final Function0<Unit> onClick;
    public final String label;
    public final Modifier modifier;
    public final MutableInteractionSource interactionSource;
    public final boolean selected;
    public final int changed;

    public SegmentedButtonLambda1(SingleChoiceSegmentedButtonRowScope scope, int index, int count, boolean enabled, Function0<Unit> onClick, String label, Modifier modifier, MutableInteractionSource interactionSource, boolean selected, int changed) {
        this.scope = scope;
        this.index = index;
        this.count = count;
        this.enabled = enabled;
        this.onClick = onClick;
        this.label = label;
        this.modifier = modifier;
        this.interactionSource = interactionSource;
        this.selected = selected;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a GapComposer, and the second is ignored. changed has bit 0
        // forced on before updateChangedFlags, so 4 becomes 5.
        IconKt.SegmentedButton(this.scope, this.index, this.count, this.enabled, this.onClick, this.label, this.modifier, this.interactionSource, this.selected, (GapComposer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
