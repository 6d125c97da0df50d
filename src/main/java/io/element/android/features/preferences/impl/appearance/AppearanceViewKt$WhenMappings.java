/*
 * Holds a lookup from AppearanceColor ordinals to case numbers used by switches in the appearance
 * view. Ordinal 0 maps to 1, 1 to 2 and 2 to 3; any slot left unset stays 0.
 */
package io.element.android.features.preferences.impl.appearance;

import io.element.android.libraries.designsystem.theme.TuBodyThemeMode;
import io.element.android.libraries.preferences.api.store.AppearanceColor;

public abstract class AppearanceViewKt$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] colorMapping = new int[AppearanceColor.values().length];
        // Each entry sits in its own try, so a failure on one leaves only that slot at 0 while the
        // rest still fill.
        try {
            colorMapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            colorMapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            colorMapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = colorMapping;
        // Built but never stored
        int[] themeModeMapping = new int[TuBodyThemeMode.values().length];
        try {
            themeModeMapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            themeModeMapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            themeModeMapping[2] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
