/*
 * Enumerates four error kinds, LOAD, SAVE, LOCKED and PHOTO, carrying no data.
 */
package io.element.android.features.preferences.impl.rewards;

public enum AppearanceError {
    LOAD,
    SAVE,
    LOCKED,
    PHOTO
}
