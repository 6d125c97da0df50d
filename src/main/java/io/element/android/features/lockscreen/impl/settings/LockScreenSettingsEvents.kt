/*
 * Events the app lock settings screen sends its presenter to ask for, confirm or cancel removing
 * the PIN code.
 */
package io.element.android.features.lockscreen.impl.settings

sealed interface LockScreenSettingsEvents {
    data object OnRemovePin : LockScreenSettingsEvents

    data object ConfirmRemovePin : LockScreenSettingsEvents

    data object CancelRemovePin : LockScreenSettingsEvents
}
