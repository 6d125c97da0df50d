/*
 * Defines a neon accent as a list of fill colors plus outline, glow and content colors, with three
 * prebuilt accents and value-based equals, hashCode and toString. content is not a constructor
 * argument: the constructor sets it to one fixed constant, so two accents with equal fill, outline
 * and glow are always equal. The Violet accent draws its colors from TuBodyPremiumColors, while
 * the others are built inline.
 */
package io.element.android.libraries.designsystem.components.tubody;

import androidx.compose.material.SurfaceKt$$ExternalSyntheticOutline0;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

import io.element.android.libraries.designsystem.theme.ColorCalls;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TuBodyNeonAccent {
    public final Color content;
    public final List<Color> fill;
    public final Color glow;
    public final Color outline;
    /**
     * Violet reads TuBodyPremiumColors constants, whose static initializer runs first, and Neon
     * serves as both its middle fill color and its glow.
     */
    public static final TuBodyNeonAccent Violet = new TuBodyNeonAccent(CollectionsKt.listOf(new Color[]{TuBodyPremiumColors.VioletDeep, TuBodyPremiumColors.Neon, TuBodyPremiumColors.Magenta}), ColorCalls.box(ColorKt.Color(4293514751L)), TuBodyPremiumColors.Neon);
    /**
     * Blue's second fill color comes from the same long as TuBodyPremiumColors.CyanDeep, so the
     * two Colors compare equal.
     */
    public static final TuBodyNeonAccent Blue = new TuBodyNeonAccent(CollectionsKt.listOf(new Color[]{ColorCalls.box(ColorKt.Color(4280110808L)), ColorCalls.box(ColorKt.Color(4280640491L)), ColorCalls.box(ColorKt.Color(4281908728L))}), ColorCalls.box(ColorKt.Color(4287874557L)), ColorCalls.box(ColorKt.Color(4282090230L)));
    /**
     * Red's third fill color and its glow are built from the same long.
     */
    public static final TuBodyNeonAccent Red = new TuBodyNeonAccent(CollectionsKt.listOf(new Color[]{ColorCalls.box(ColorKt.Color(4288614969L)), ColorCalls.box(ColorKt.Color(4292943176L)), ColorCalls.box(ColorKt.Color(4294197086L))}), ColorCalls.box(ColorKt.Color(4294812847L)), ColorCalls.box(ColorKt.Color(4294197086L)));

    public TuBodyNeonAccent(List<Color> fill, Color outline, Color glow) {
        Color white = ColorCalls.box(ColorKt.Color(4294967295L));
        this.fill = fill;
        this.outline = outline;
        this.glow = glow;
        this.content = white;
    }

    public final boolean equals(Object obj) {
        // The same instance returns true at once; null or any other type fails instanceof and
        // falls through to false.
        if (this != obj) {
            if (obj instanceof TuBodyNeonAccent) {
                TuBodyNeonAccent tuBodyNeonAccent = (TuBodyNeonAccent) obj;
                // fill is compared element by element through List.equals. The three colours are
                // compared with Color's equals.
                if (this.fill.equals(tuBodyNeonAccent.fill) && this.outline.equals(tuBodyNeonAccent.outline) && this.glow.equals(tuBodyNeonAccent.glow) && this.content.equals(tuBodyNeonAccent.content)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds the four fields in the same order as equals: ((fill*31 + outline)*31 + glow)*31 +
        // content, with int overflow wrapping as hash arithmetic allows.
        int hashCode = this.fill.hashCode() * 31;
        return this.content.hashCode() + ((hashCode + this.outline.hashCode()) * 31 + this.glow.hashCode()) * 31;
    }

    public final String toString() {
        // fill is appended to the StringBuilder directly, while outline, glow and content go
        // through String.valueOf first, which turns a null into the text "null".
        String outlineText = String.valueOf(this.outline);
        String glowText = String.valueOf(this.glow);
        String contentText = String.valueOf(this.content);
        return SurfaceKt$$ExternalSyntheticOutline0.m(new StringBuilder("TuBodyNeonAccent(fill=").append(this.fill).append(", outline=").append(outlineText).append(", glow="), glowText, ", content=", contentText, ")");
    }
}
