package io.element.android.features.preferences.impl.appearance;

import io.element.android.libraries.designsystem.theme.TuBodyThemeMode;

import kotlinx.collections.immutable.implementations.immutableList.AbstractPersistentList;

import okio._SegmentedByteString;

public abstract class AppearancePresenterKt {
    /**
     * The three theme modes in a fixed order: Light, Dark, then Auto.
     */
    public static final AbstractPersistentList TUBODY_THEME_MODES = _SegmentedByteString.persistentListOf(new TuBodyThemeMode[]{TuBodyThemeMode.Light, TuBodyThemeMode.Dark, TuBodyThemeMode.Auto});
}
