/*
 * Builds a lookup from TextFieldValidity ordinals to fixed branch numbers once, when the class
 * loads.
 */
package io.element.android.libraries.designsystem.theme.components;

public abstract class TextFieldKt$WhenMappings {
    // Maps TextFieldValidity ordinals to branch indices of a when-expression
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized to the enum's constant count. Ordinals 1, 2 and 0 map to 1, 2 and 3, and any other
        // ordinal stays 0, so reordering the enum's constants changes which constant picks which
        // branch.
        int[] mapping = new int[TextFieldValidity.values().length];
        try {
            mapping[1] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[2] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[0] = 3;
        } catch (NoSuchFieldError ignored) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
