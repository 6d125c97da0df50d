/*
 * Fixed theme choices in display order: Light, Dark, Auto. The view's segmented control maps a
 * selected index back to a mode through this list.
 */
package io.element.android.features.preferences.impl.appearance;

import io.element.android.libraries.designsystem.theme.TuBodyThemeMode;

import kotlinx.collections.immutable.ExtensionsKt;
import kotlinx.collections.immutable.PersistentList;

public abstract class AppearancePresenterKt {
    public static final PersistentList<TuBodyThemeMode> TUBODY_THEME_MODES = ExtensionsKt.persistentListOf(new TuBodyThemeMode[]{TuBodyThemeMode.Light, TuBodyThemeMode.Dark, TuBodyThemeMode.Auto});
}
