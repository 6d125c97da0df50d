package io.element.android.libraries.designsystem.theme;

/**
 * The three user-selectable theme modes.
 *
 * - [Light]  : always light
 * - [Dark]   : always dark (default)
 * - [Auto]   : follows the device dark/light setting
 */
public enum TuBodyThemeMode {
    Light("Light"),
    Dark("Dark"),
    /**
     * Auto is stored as "TuBodyAuto", not as its constant name. Persisted values must therefore be
     * matched against storedValue, not name().
     */
    Auto("TuBodyAuto");

    /** The mode of a stored value; "Black" (an older dark mode) reads as Dark, anything unknown as DEFAULT. */
    public static TuBodyThemeMode fromStored(String value) {
        if (value == null) return DEFAULT;
        switch (value) {
            case "Light": return Light;
            case "Dark": case "Black": return Dark;
            case "TuBodyAuto": return Auto;
            default: return DEFAULT;
        }
    }
    public static final TuBodyThemeMode DEFAULT = TuBodyThemeMode.Dark;

    public final String storedValue;

    TuBodyThemeMode(String storedValue) {
        this.storedValue = storedValue;
    }
}
