package io.element.android.libraries.designsystem.theme;

import kotlinx.io.files.NioMoverAdapter;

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

    public static final NioMoverAdapter Companion = new NioMoverAdapter();
    public static final TuBodyThemeMode DEFAULT = TuBodyThemeMode.Dark;

    public final String storedValue;

    TuBodyThemeMode(String storedValue) {
        this.storedValue = storedValue;
    }
}
