package io.element.android.libraries.designsystem.components.tubody;

import androidx.collection.MutableObjectList$$ExternalSyntheticOutline0;
import androidx.compose.material.SurfaceKt$$ExternalSyntheticOutline0;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

import java.util.List;

import kotlin.ULong;

import org.jsoup.nodes.NodeUtils;

/**
 * An accent is a fill colour list plus outline, glow and content colours. Instances compare by
 * value over all four.
 */
public final class TuBodyNeonAccent {
    public final long content;
    public final List fill;
    public final long glow;
    public final long outline;
    /**
     * Violet reads TuBodyPremiumColors, so that class's static block runs before these presets are
     * built.
     */
    public static final TuBodyNeonAccent Violet = new TuBodyNeonAccent(NodeUtils.listOf((Object[]) new Color[]{new Color(TuBodyPremiumColors.VioletDeep), new Color(TuBodyPremiumColors.Neon), new Color(TuBodyPremiumColors.Magenta)}), ColorKt.Color(4293514751L), TuBodyPremiumColors.Neon);
    public static final TuBodyNeonAccent Blue = new TuBodyNeonAccent(NodeUtils.listOf((Object[]) new Color[]{new Color(ColorKt.Color(4280110808L)), new Color(ColorKt.Color(4280640491L)), new Color(ColorKt.Color(4281908728L))}), ColorKt.Color(4287874557L), ColorKt.Color(4282090230L));
    public static final TuBodyNeonAccent Red = new TuBodyNeonAccent(NodeUtils.listOf((Object[]) new Color[]{new Color(ColorKt.Color(4288614969L)), new Color(ColorKt.Color(4292943176L)), new Color(ColorKt.Color(4294197086L))}), ColorKt.Color(4294812847L), ColorKt.Color(4294197086L));

    public TuBodyNeonAccent(List fill, long outline, long glow) {
        // content is not a constructor argument, so every accent, preset or not, has white
        // content.
        long white = Color.White;
        this.fill = fill;
        this.outline = outline;
        this.glow = glow;
        this.content = white;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof TuBodyNeonAccent) {
                TuBodyNeonAccent tuBodyNeonAccent = (TuBodyNeonAccent) obj;
                // fill is compared element by element through List.equals. The three colours are
                // compared by their raw long bits.
                if (this.fill.equals(tuBodyNeonAccent.fill) && ULong.equals_impl0(this.outline, tuBodyNeonAccent.outline) && ULong.equals_impl0(this.glow, tuBodyNeonAccent.glow) && ULong.equals_impl0(this.content, tuBodyNeonAccent.content)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The hash uses the same four fields that equals compares, so equal accents give equal
        // hashes.
        int hashCode = this.fill.hashCode() * 31;
        int colorInit = Color.$r8$clinit;
        return Long.hashCode(this.content) + MutableObjectList$$ExternalSyntheticOutline0.m(MutableObjectList$$ExternalSyntheticOutline0.m(hashCode, 31, this.outline), 31, this.glow);
    }

    public final String toString() {
        // Colours print in Color's own text form, not as raw longs.
        String outlineText = Color.toString_impl(this.outline);
        String glowText = Color.toString_impl(this.glow);
        String contentText = Color.toString_impl(this.content);
        return SurfaceKt$$ExternalSyntheticOutline0.m(new StringBuilder("TuBodyNeonAccent(fill=").append(this.fill).append(", outline=").append(outlineText).append(", glow="), glowText, ", content=", contentText, ")");
    }
}
