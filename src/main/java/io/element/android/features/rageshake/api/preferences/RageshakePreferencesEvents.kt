/*
 * Changes the rageshake settings send: detection on or off, and shake sensitivity.
 */
package io.element.android.features.rageshake.api.preferences

sealed interface RageshakePreferencesEvents {
    data class SetIsEnabled(val isEnabled: Boolean) : RageshakePreferencesEvents

    data class SetSensitivity(val sensitivity: Float) : RageshakePreferencesEvents
}
