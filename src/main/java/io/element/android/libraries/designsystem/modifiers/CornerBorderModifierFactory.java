package io.element.android.libraries.designsystem.modifiers;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.DrawModifierKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import org.jsoup.nodes.NodeUtilsMerged;

/**
 * Composed-modifier body: wraps the incoming modifier with a drawWithContent step built from the
 * captured color and two sizes.
 */
public final class CornerBorderModifierFactory implements Function3 {
    public final long color;

    public CornerBorderModifierFactory(long color) {
        this.color = color;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object modifierArg, Object composerArg, Object changedArg) {
        Modifier composed = (Modifier) modifierArg;
        GapComposer composer = (GapComposer) composerArg;
        ((Integer) changedArg).intValue();
        // Throws at once if the incoming modifier is null.
        composed.getClass();
        // This group must be closed by composer.endReplaceGroup on every path, or the composer's slot table
        // gets out of step.
        composer.startReplaceGroup(39459018);
        // The sizes 4 and 42 are passed through toPx_8Feqmps with the composer. The results feed
        // the draw lambda.
        float px_8Feqmps = NodeUtilsMerged.toPx_8Feqmps(4.0F, composer);
        float px_8Feqmps2 = NodeUtilsMerged.toPx_8Feqmps(42.0F, composer);
        // The non-short-circuit | makes all three changed() calls run on every pass, which keeps
        // the composer's slot reads in the same order.
        boolean changed = composer.changed(px_8Feqmps2) | composer.changed(this.color) | composer.changed(px_8Feqmps);
        // The draw lambda is remembered and rebuilt only when the color or pixel sizes change.
        Object rememberedValue = composer.rememberedValue();
        if (changed || rememberedValue == Composer.Companion.getEmpty()) {
            rememberedValue = new BlurKt$$ExternalSyntheticLambda0(this.color, px_8Feqmps, px_8Feqmps2);
            composer.updateRememberedValue(rememberedValue);
        }
        Modifier result = DrawModifierKt.drawWithContent(composed, (Function1) rememberedValue);
        composer.endReplaceGroup();
        return result;
    }
}
