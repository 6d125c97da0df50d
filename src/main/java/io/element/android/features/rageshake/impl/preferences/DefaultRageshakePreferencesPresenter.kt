/*
 * Reads the rageshake settings from the data store, and the feature availability, as Compose
 * state, and writes the user's changes back to the store. The returned state is what the detection
 * presenter reads. Both isEnabled and isSupported are forced false while the feature is
 * unavailable. The sink's writes come back through the store's flows rather than through local
 * state.
 */
package io.element.android.features.rageshake.impl.preferences

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import io.element.android.features.rageshake.api.preferences.RageshakePreferencesEvents
import io.element.android.features.rageshake.api.preferences.RageshakePreferencesState
import io.element.android.features.rageshake.impl.DefaultRageshakeFeatureAvailability
import io.element.android.features.rageshake.impl.rageshake.DefaultRageShake
import io.element.android.features.rageshake.impl.rageshake.PreferencesRageshakeDataStore
import io.element.android.libraries.architecture.Presenter
import kotlinx.coroutines.launch

/**
 * The rageshake settings: detection is supported when the device has an accelerometer and bug
 * reports can be sent; the user turns it on or off and sets its sensitivity.
 */
class DefaultRageshakePreferencesPresenter(
    private val rageshake: DefaultRageShake,
    private val rageshakeDataStore: PreferencesRageshakeDataStore,
    private val rageshakeFeatureAvailability: DefaultRageshakeFeatureAvailability,
) : Presenter<RageshakePreferencesState> {
    @Composable
    override fun present(): RageshakePreferencesState {
        val coroutineScope = rememberCoroutineScope()
        // Until each flow emits, the screen sees the feature as unavailable, disabled and at the
        // middle sensitivity of 0.5.
        val isFeatureAvailable by remember { rageshakeFeatureAvailability.isAvailable() }.collectAsState(initial = false)
        val isEnabled by remember { rageshakeDataStore.isEnabled() }.collectAsState(initial = false)
        val sensitivity by remember { rageshakeDataStore.sensitivity() }.collectAsState(initial = 0.5f)
        // Sensor presence is read once per composition lifetime; remember keeps it from querying
        // the sensor manager on every recomposition.
        val isSupported = remember { rageshake.isAvailable() }

        fun handleEvent(event: RageshakePreferencesEvents) {
            // Writes suspend, so each runs in the composition's scope; the store clamps
            // sensitivity to the range 0 to 1.
            coroutineScope.launch {
                when (event) {
                    is RageshakePreferencesEvents.SetIsEnabled -> rageshakeDataStore.setIsEnabled(event.isEnabled)
                    is RageshakePreferencesEvents.SetSensitivity -> rageshakeDataStore.setSensitivity(event.sensitivity)
                }
            }
        }

        // Example: stored enabled true with the feature unavailable gives isEnabled false, so
        // detection does not start, though the stored value is kept for when the feature returns.
        return RageshakePreferencesState(
            isEnabled = isEnabled && isFeatureAvailable,
            isSupported = isSupported && isFeatureAvailable,
            sensitivity = sensitivity,
            eventSink = ::handleEvent,
        )
    }
}
