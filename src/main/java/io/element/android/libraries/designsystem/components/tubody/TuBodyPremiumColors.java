/*
 * Holds eleven shared Color constants: plain and deep pairs for violet, gold, emerald and cyan,
 * plus Magenta, Neon and Online. No instance members exist, so callers read only the static
 * fields, such as TuBodyNeonAccent.Violet, which uses VioletDeep, Neon and Magenta.
 */
package io.element.android.libraries.designsystem.components.tubody;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

import io.element.android.libraries.designsystem.theme.ColorCalls;

/**
 * The first read of any field from another class runs the static block below, so every constant is
 * set before that reader sees it.
 */
public abstract class TuBodyPremiumColors {
    public static final Color Cyan;
    public static final Color CyanDeep;
    public static final Color Emerald;
    public static final Color EmeraldDeep;
    public static final Color Gold;
    public static final Color GoldDeep;
    public static final Color Magenta;
    public static final Color Neon;
    public static final Color Online;
    public static final Color Violet;
    public static final Color VioletDeep;
    public static final int initialized;

    static {
        initialized = 0;
        // Each constant is built once by ColorKt.Color from a packed ARGB long, and boxed so that
        // Kotlin callers see a Color.
        Violet = ColorCalls.box(ColorKt.Color(4287323382L));
        VioletDeep = ColorCalls.box(ColorKt.Color(4285343961L));
        Magenta = ColorCalls.box(ColorKt.Color(4292429551L));
        Neon = ColorCalls.box(ColorKt.Color(4289222135L));
        Gold = ColorCalls.box(ColorKt.Color(4294296898L));
        GoldDeep = ColorCalls.box(ColorKt.Color(4290214175L));
        Emerald = ColorCalls.box(ColorKt.Color(4279286145L));
        EmeraldDeep = ColorCalls.box(ColorKt.Color(4278483031L));
        Cyan = ColorCalls.box(ColorKt.Color(4280472558L));
        // CyanDeep is built from the same long as TuBodyNeonAccent.Blue's second fill color, so
        // the two are equal Colors.
        CyanDeep = ColorCalls.box(ColorKt.Color(4280640491L));
        Online = ColorCalls.box(ColorKt.Color(4280468830L));
    }
}
