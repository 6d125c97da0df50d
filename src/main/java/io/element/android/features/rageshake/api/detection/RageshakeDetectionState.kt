/*
 * Holds the rageshake screenshot, dialog and started flags together with the preferences state and
 * a sink for detection events.
 */
package io.element.android.features.rageshake.api.detection

import io.element.android.features.rageshake.api.preferences.RageshakePreferencesState

data class RageshakeDetectionState(
    val takeScreenshot: Boolean,
    val showDialog: Boolean,
    val isStarted: Boolean,
    val preferenceState: RageshakePreferencesState,
    val eventSink: (RageshakeDetectionEvent) -> Unit,
)
