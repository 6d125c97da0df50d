/*
 * Holds twelve colors as raw long values and gives them value equality, hashing and a readable
 * string form. Each color is set once in the constructor and never changed. getAmbientGradient
 * turns the three ambient values into Color objects through ColorCalls.box. equals, hashCode and
 * toString each walk all twelve fields, so a field added later must be threaded through all three
 * as well as through the constructor.
 */
package io.element.android.libraries.designsystem.theme;

import androidx.camera.camera2.adapter.ZoomValue$$ExternalSyntheticOutline0;
import androidx.camera.core.CameraState$Type$EnumUnboxingLocalUtility;
import androidx.collection.MutableObjectList$$ExternalSyntheticOutline0;
import androidx.compose.material.SurfaceKt$$ExternalSyntheticOutline0;
import androidx.compose.ui.graphics.Color;

import java.util.List;

import kotlin.ULong;

import kotlin.collections.CollectionsKt;

/**
 * Per-theme surface, liquid-glass and ambient palette.
 */
public final class TuBodyThemeSurfacePalette {
    /**
     * The three ambient values are the only ones getAmbientGradient reads, in top, mid, bottom
     * order.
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

    /**
     * Parameters follow field order one to one and are stored without validation; because all
     * twelve are long, swapping two arguments still compiles, so callers must match positions
     * carefully.
     */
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
     * Builds a new three-element list on each call, top first, then mid, then bottom, boxing each
     * long through ColorCalls.box.
     */
    public final List<Color> getAmbientGradient() {
        return CollectionsKt.listOf(new Color[]{
                ColorCalls.box(this.ambientTop),
                ColorCalls.box(this.ambientMid),
                ColorCalls.box(this.ambientBottom)
        });
    }

    /**
     * Two palettes are equal only when they are the same instance, or when the other is a
     * TuBodyThemeSurfacePalette whose twelve colors all match under ColorCalls.equals_impl0; the
     * && chain stops at the first mismatch.
     */
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TuBodyThemeSurfacePalette)) return false;
        TuBodyThemeSurfacePalette that = (TuBodyThemeSurfacePalette) other;
        return ColorCalls.equals_impl0(this.ambientTop, that.ambientTop)
                && ColorCalls.equals_impl0(this.ambientMid, that.ambientMid)
                && ColorCalls.equals_impl0(this.ambientBottom, that.ambientBottom)
                && ColorCalls.equals_impl0(this.canvasDefault, that.canvasDefault)
                && ColorCalls.equals_impl0(this.canvasLevel1, that.canvasLevel1)
                && ColorCalls.equals_impl0(this.subtlePrimary, that.subtlePrimary)
                && ColorCalls.equals_impl0(this.subtleSecondary, that.subtleSecondary)
                && ColorCalls.equals_impl0(this.glassBaseTint, that.glassBaseTint)
                && ColorCalls.equals_impl0(this.rimLight, that.rimLight)
                && ColorCalls.equals_impl0(this.rimAccent, that.rimAccent)
                && ColorCalls.equals_impl0(this.innerGlow, that.innerGlow)
                && ColorCalls.equals_impl0(this.activePillTint, that.activePillTint);
    }

    public final int hashCode() {
        // Seeds the hash with Long.hashCode(ambientTop) times 31, then folds ambientMid through
        // innerGlow in field order through the nested helper calls, each given 31 and the next
        // field. Long.hashCode(activePillTint) is added last, outside the fold. Every field that
        // equals compares also feeds this hash, so the two methods must change together.
        return Long.hashCode(this.activePillTint) + MutableObjectList$$ExternalSyntheticOutline0.m(MutableObjectList$$ExternalSyntheticOutline0.m(MutableObjectList$$ExternalSyntheticOutline0.m(MutableObjectList$$ExternalSyntheticOutline0.m(MutableObjectList$$ExternalSyntheticOutline0.m(MutableObjectList$$ExternalSyntheticOutline0.m(MutableObjectList$$ExternalSyntheticOutline0.m(MutableObjectList$$ExternalSyntheticOutline0.m(MutableObjectList$$ExternalSyntheticOutline0.m(MutableObjectList$$ExternalSyntheticOutline0.m(Long.hashCode(this.ambientTop) * 31, 31, this.ambientMid), 31, this.ambientBottom), 31, this.canvasDefault), 31, this.canvasLevel1), 31, this.subtlePrimary), 31, this.subtleSecondary), 31, this.glassBaseTint), 31, this.rimLight), 31, this.rimAccent), 31, this.innerGlow);
    }

    public final String toString() {
        // Each color is rendered by ColorCalls.toString_impl before anything is appended, so the
        // builder calls below only join strings.
        String ambientTopText = ColorCalls.toString_impl(this.ambientTop);
        String ambientMidText = ColorCalls.toString_impl(this.ambientMid);
        String ambientBottomText = ColorCalls.toString_impl(this.ambientBottom);
        String canvasDefaultText = ColorCalls.toString_impl(this.canvasDefault);
        String canvasLevel1Text = ColorCalls.toString_impl(this.canvasLevel1);
        String subtlePrimaryText = ColorCalls.toString_impl(this.subtlePrimary);
        String subtleSecondaryText = ColorCalls.toString_impl(this.subtleSecondary);
        String glassBaseTintText = ColorCalls.toString_impl(this.glassBaseTint);
        String rimLightText = ColorCalls.toString_impl(this.rimLight);
        String rimAccentText = ColorCalls.toString_impl(this.rimAccent);
        String innerGlowText = ColorCalls.toString_impl(this.innerGlow);
        String activePillTintText = ColorCalls.toString_impl(this.activePillTint);
        // Each helper call appends its pieces in order, and every literal ends with the next
        // field's label, so the output reads TuBodyThemeSurfacePalette(ambientTop=...,
        // ambientMid=..., ..., activePillTint=...). Reordering these calls would pair labels with
        // the wrong values.
        StringBuilder builder = ZoomValue$$ExternalSyntheticOutline0.m_3("TuBodyThemeSurfacePalette(ambientTop=", ambientTopText, ", ambientMid=", ambientMidText, ", ambientBottom=");
        CameraState$Type$EnumUnboxingLocalUtility.m(builder, ambientBottomText, ", canvasDefault=", canvasDefaultText, ", canvasLevel1=");
        CameraState$Type$EnumUnboxingLocalUtility.m(builder, canvasLevel1Text, ", subtlePrimary=", subtlePrimaryText, ", subtleSecondary=");
        CameraState$Type$EnumUnboxingLocalUtility.m(builder, subtleSecondaryText, ", glassBaseTint=", glassBaseTintText, ", rimLight=");
        CameraState$Type$EnumUnboxingLocalUtility.m(builder, rimLightText, ", rimAccent=", rimAccentText, ", innerGlow=");
        // Appends the last two pieces and the closing parenthesis, then returns the finished
        // string.
        return SurfaceKt$$ExternalSyntheticOutline0.m(builder, innerGlowText, ", activePillTint=", activePillTintText, ")");
    }
}
