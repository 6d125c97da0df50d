/*
 * Defines fourteen fixed TuBodyThemeSpec presets as static constants and gathers them, in
 * declaration order, into the list all. Each preset passes the same argument layout to the
 * TuBodyThemeSpec constructor: a lowercase id, a display name, six ints, a float, an int, two
 * optional values and a final int. Only three presets fill either of the two optional values, and
 * the rest pass null for both. The class is abstract and has only static members, so it is never
 * instantiated directly.
 */
package io.element.android.libraries.designsystem.theme;

import io.element.android.libraries.preferences.api.store.TuBodyLiquidMode;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Built-in TuBody theme presets.
 */
public abstract class TuBodyBuiltInThemes {
    /**
     * Static fields are initialized in textual order when the class loads, so each preset exists
     * before all is built below. The argument order must match the TuBodyThemeSpec constructor,
     * which takes every value by position, so a swap between two ints would go unnoticed.
     */
    public static final TuBodyThemeSpec TuBodyOriginal = new TuBodyThemeSpec(
            "tubody_original", "TuBody Original", -8635667, -8635667,
            -14326805, -1185282, -9623335,
            -14498466, 0.82f, 22,
            null, null, 195584
    );

    /**
     * One of two presets that fill both optional slots, here with the string "pulse" and
     * TuBodyLiquidMode.Optimal.
     */
    public static final TuBodyThemeSpec Cyberpunk = new TuBodyThemeSpec(
            "cyberpunk", "Cyberpunk", -1292135, -1292135,
            -16337196, -14739912, -2414729,
            -14494738, 0.78f, 16,
            "pulse", TuBodyLiquidMode.Optimal, 176128
    );

    public static final TuBodyThemeSpec BlackGold = new TuBodyThemeSpec(
            "black_gold", "Black Gold", -680437, -2525434,
            -7192562, -14935785, -4959479,
            -278748, 0.86f, 18,
            null, null, 162816
    );

    public static final TuBodyThemeSpec Aurora = new TuBodyThemeSpec(
            "aurora", "Aurora", -15681151, -15681151,
            -10262799, -1245707, -16411031,
            -13315175, 0.78f, 24,
            null, null, 195584
    );

    /**
     * Sets only the second optional slot, TuBodyLiquidMode.Optimal, and leaves the string slot
     * null, so the two slots vary independently of each other.
     */
    public static final TuBodyThemeSpec PureGlass = new TuBodyThemeSpec(
            "pure_glass", "Pure Glass", -12877066, -10443270,
            -5796870, -920071, -14326805,
            -15681151, 0.68f, 26,
            null, TuBodyLiquidMode.Optimal, 179200
    );

    public static final TuBodyThemeSpec DeepOcean = new TuBodyThemeSpec(
            "deep_ocean", "Deep Ocean", -16612153, -16553567,
            -14796150, -2034946, -16553567,
            -13058568, 0.84f, 20,
            null, null, 195584
    );

    public static final TuBodyThemeSpec Amoled = new TuBodyThemeSpec(
            "amoled", "AMOLED", -8286984, -11581723,
            -14804149, -15658730, -12371766,
            -14498466, 0.94f, 18,
            null, null, 162816
    );

    public static final TuBodyThemeSpec Galaxy = new TuBodyThemeSpec(
            "galaxy", "Galaxy", -7130134, -11581723,
            -7130134, -14804149, -8510770,
            -4160260, 0.80f, 22,
            null, null, 195584
    );

    /**
     * The other preset that fills both slots, with the string "minimal", which repeats its id, and
     * TuBodyLiquidMode.Off instead of Optimal.
     */
    public static final TuBodyThemeSpec Minimal = new TuBodyThemeSpec(
            "minimal", "Minimal", -12102295, -12102295,
            -10193781, -920071, -13418155,
            -14498466, 0.96f, 14,
            "minimal", TuBodyLiquidMode.Off, 164864
    );

    public static final TuBodyThemeSpec Emerald = new TuBodyThemeSpec(
            "emerald", "Emerald", -16411031, -16411031,
            -15681151, -3015963, -16484265,
            -13315175, 0.82f, 20,
            null, null, 195584
    );

    public static final TuBodyThemeSpec Ruby = new TuBodyThemeSpec(
            "ruby", "Ruby", -4320708, -4320708,
            -2024120, -6938, -6352327,
            -298619, 0.84f, 20,
            null, null, 195584
    );

    public static final TuBodyThemeSpec Midnight = new TuBodyThemeSpec(
            "midnight", "Midnight", -14326805, -14856488,
            -14796150, -2364674, -14794577,
            -10443270, 0.84f, 20,
            null, null, 195584
    );

    public static final TuBodyThemeSpec Arctic = new TuBodyThemeSpec(
            "arctic", "Arctic", -16612153, -15817239,
            -13058568, -2034946, -16553567,
            -13058568, 0.78f, 22,
            null, null, 195584
    );

    public static final TuBodyThemeSpec Lavender = new TuBodyThemeSpec(
            "lavender", "Lavender", -7643914, -7643914,
            -5796870, -1185282, -8635667,
            -3885571, 0.82f, 22,
            null, null, 195584
    );

    /**
     * Lists all fourteen presets in the order written here, which is the order any iteration over
     * all yields; a new preset constant is left out of this list unless it is added here too. The
     * list is declared after the presets so their initializers have already run, and moving it
     * above them would capture nulls.
     */
    public static final List<TuBodyThemeSpec> all = CollectionsKt.listOf(new TuBodyThemeSpec[]{
            TuBodyOriginal, Cyberpunk, BlackGold, Aurora, PureGlass, DeepOcean, Amoled, Galaxy,
            Minimal, Emerald, Ruby, Midnight, Arctic, Lavender
    });
}
