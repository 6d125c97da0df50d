package io.element.android.libraries.designsystem.components.tubody;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Holds only static colour constants. The class is abstract so it is not instantiated directly.
 */
public abstract class TuBodyPremiumColors {
    public static final long Cyan;
    public static final long CyanDeep;
    public static final long Emerald;
    public static final long EmeraldDeep;
    public static final long Gold;
    public static final long GoldDeep;
    public static final long Magenta;
    public static final long Neon;
    public static final long Online;
    public static final long Violet;
    public static final long VioletDeep;
    public static final int initialized;

    static {
        // initialized is always 0. Reading it only forces this block to run.
        initialized = 0;
        // Each constant is built once by ColorKt.Color from a packed ARGB long.
        Violet = ColorKt.Color(4287323382L);
        VioletDeep = ColorKt.Color(4285343961L);
        Magenta = ColorKt.Color(4292429551L);
        Neon = ColorKt.Color(4289222135L);
        Gold = ColorKt.Color(4294296898L);
        GoldDeep = ColorKt.Color(4290214175L);
        Emerald = ColorKt.Color(4279286145L);
        EmeraldDeep = ColorKt.Color(4278483031L);
        Cyan = ColorKt.Color(4280472558L);
        CyanDeep = ColorKt.Color(4280640491L);
        Online = ColorKt.Color(4280468830L);
    }
}
