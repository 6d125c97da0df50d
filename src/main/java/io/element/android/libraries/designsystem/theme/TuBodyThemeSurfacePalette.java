package io.element.android.libraries.designsystem.theme;

import androidx.camera.camera2.adapter.ZoomValue$$ExternalSyntheticOutline0;
import androidx.camera.core.CameraState$Type$EnumUnboxingLocalUtility;
import androidx.collection.MutableObjectList$$ExternalSyntheticOutline0;
import androidx.compose.material.SurfaceKt$$ExternalSyntheticOutline0;
import androidx.compose.ui.graphics.Color;

import java.util.List;

import kotlin.ULong;

import org.jsoup.nodes.NodeUtils;

/**
 * Per-theme surface, liquid-glass and ambient palette.
 */
public final class TuBodyThemeSurfacePalette {
    /**
     * Colours are kept as the raw packed long of a Compose Color, so equality and hashing work on
     * the numbers rather than on Color objects.
     */
    public final long ambientTop;
    public final long ambientMid;
    public final long ambientBottom;
    public final long canvasDefault;
    public final long canvasLevel1;
    public final long subtlePrimary;
    public final long subtleSecondary;
    public final long glassBaseTint;
    public final long rimLight;
    public final long rimAccent;
    public final long innerGlow;
    public final long activePillTint;

    public TuBodyThemeSurfacePalette(long ambientTop, long ambientMid, long ambientBottom,
                                     long canvasDefault, long canvasLevel1,
                                     long subtlePrimary, long subtleSecondary,
                                     long glassBaseTint, long rimLight, long rimAccent,
                                     long innerGlow, long activePillTint) {
        this.ambientTop = ambientTop;
        this.ambientMid = ambientMid;
        this.ambientBottom = ambientBottom;
        this.canvasDefault = canvasDefault;
        this.canvasLevel1 = canvasLevel1;
        this.subtlePrimary = subtlePrimary;
        this.subtleSecondary = subtleSecondary;
        this.glassBaseTint = glassBaseTint;
        this.rimLight = rimLight;
        this.rimAccent = rimAccent;
        this.innerGlow = innerGlow;
        this.activePillTint = activePillTint;
    }

    /**
     * Builds a new three-stop list on every call. The stops always run top, mid, bottom.
     */
    public final List<Color> getAmbientGradient() {
        return NodeUtils.listOf(new Color[]{
                new Color(this.ambientTop),
                new Color(this.ambientMid),
                new Color(this.ambientBottom)
        });
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TuBodyThemeSurfacePalette)) return false;
        TuBodyThemeSurfacePalette that = (TuBodyThemeSurfacePalette) other;
        // Compares all twelve colours one by one. A new field must be added here, in hashCode and
        // in toString, or palettes that differ only in it will compare equal.
        return ULong.equals_impl0(this.ambientTop, that.ambientTop)
                && ULong.equals_impl0(this.ambientMid, that.ambientMid)
                && ULong.equals_impl0(this.ambientBottom, that.ambientBottom)
                && ULong.equals_impl0(this.canvasDefault, that.canvasDefault)
                && ULong.equals_impl0(this.canvasLevel1, that.canvasLevel1)
                && ULong.equals_impl0(this.subtlePrimary, that.subtlePrimary)
                && ULong.equals_impl0(this.subtleSecondary, that.subtleSecondary)
                && ULong.equals_impl0(this.glassBaseTint, that.glassBaseTint)
                && ULong.equals_impl0(this.rimLight, that.rimLight)
                && ULong.equals_impl0(this.rimAccent, that.rimAccent)
                && ULong.equals_impl0(this.innerGlow, that.innerGlow)
                && ULong.equals_impl0(this.activePillTint, that.activePillTint);
    }

    public final int hashCode() {
        // Folds the fields with a multiplier of 31, starting from ambientTop times 31 and running
        // through innerGlow. activePillTint is added last without a multiplier. Each field goes
        // through Long.hashCode, so 1L << 32 hashes to 1.
        return Long.hashCode(this.activePillTint) + MutableObjectList$$ExternalSyntheticOutline0.m(MutableObjectList$$ExternalSyntheticOutline0.m(MutableObjectList$$ExternalSyntheticOutline0.m(MutableObjectList$$ExternalSyntheticOutline0.m(MutableObjectList$$ExternalSyntheticOutline0.m(MutableObjectList$$ExternalSyntheticOutline0.m(MutableObjectList$$ExternalSyntheticOutline0.m(MutableObjectList$$ExternalSyntheticOutline0.m(MutableObjectList$$ExternalSyntheticOutline0.m(MutableObjectList$$ExternalSyntheticOutline0.m(Long.hashCode(this.ambientTop) * 31, 31, this.ambientMid), 31, this.ambientBottom), 31, this.canvasDefault), 31, this.canvasLevel1), 31, this.subtlePrimary), 31, this.subtleSecondary), 31, this.glassBaseTint), 31, this.rimLight), 31, this.rimAccent), 31, this.innerGlow);
    }

    public final String toString() {
        // Each colour is rendered through Color's own formatter, so the text shows the colour
        // rather than the packed long.
        String ambientTopText = Color.toString_impl(this.ambientTop);
        String ambientMidText = Color.toString_impl(this.ambientMid);
        String ambientBottomText = Color.toString_impl(this.ambientBottom);
        String canvasDefaultText = Color.toString_impl(this.canvasDefault);
        String canvasLevel1Text = Color.toString_impl(this.canvasLevel1);
        String subtlePrimaryText = Color.toString_impl(this.subtlePrimary);
        String subtleSecondaryText = Color.toString_impl(this.subtleSecondary);
        String glassBaseTintText = Color.toString_impl(this.glassBaseTint);
        String rimLightText = Color.toString_impl(this.rimLight);
        String rimAccentText = Color.toString_impl(this.rimAccent);
        String innerGlowText = Color.toString_impl(this.innerGlow);
        String activePillTintText = Color.toString_impl(this.activePillTint);
        // The text is built in chunks by helpers that append alternating values and labels. The
        // last label in each call opens the next field, so values and labels must stay paired in
        // this order.
        StringBuilder builder = ZoomValue$$ExternalSyntheticOutline0.m_3("TuBodyThemeSurfacePalette(ambientTop=", ambientTopText, ", ambientMid=", ambientMidText, ", ambientBottom=");
        CameraState$Type$EnumUnboxingLocalUtility.m(builder, ambientBottomText, ", canvasDefault=", canvasDefaultText, ", canvasLevel1=");
        CameraState$Type$EnumUnboxingLocalUtility.m(builder, canvasLevel1Text, ", subtlePrimary=", subtlePrimaryText, ", subtleSecondary=");
        CameraState$Type$EnumUnboxingLocalUtility.m(builder, subtleSecondaryText, ", glassBaseTint=", glassBaseTintText, ", rimLight=");
        CameraState$Type$EnumUnboxingLocalUtility.m(builder, rimLightText, ", rimAccent=", rimAccentText, ", innerGlow=");
        return SurfaceKt$$ExternalSyntheticOutline0.m(builder, innerGlowText, ", activePillTint=", activePillTintText, ")");
    }
}
