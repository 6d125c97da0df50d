/*
 * Turns the crash store's flag and the feature availability into the crash prompt state, and maps
 * the prompt's two events onto the store's reset calls. Both flows are combined once, so the
 * prompt shows only while both are true. Each event launches its store write in the composition's
 * scope. The new flag value comes back through the same flow and hides the prompt.
 */
package io.element.android.features.rageshake.impl.crash

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import io.element.android.features.rageshake.api.crash.CrashDetectionEvent
import io.element.android.features.rageshake.api.crash.CrashDetectionState
import io.element.android.features.rageshake.impl.DefaultRageshakeFeatureAvailability
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.core.meta.BuildMeta
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Shows the crash prompt after the app crashed, while bug reports can be sent; the prompt's
 * actions forget the crash (or its report data too).
 */
class CrashDetectionPresenter(
    private val buildMeta: BuildMeta,
    private val crashDataStore: PreferencesCrashDataStore,
    private val rageshakeFeatureAvailability: DefaultRageshakeFeatureAvailability,
) : Presenter<CrashDetectionState> {
    @Composable
    override fun present(): CrashDetectionState {
        val coroutineScope = rememberCoroutineScope()
        // remember keeps one combined flow across recompositions, so collection is not restarted
        // each time. Before the first emission the prompt stays hidden, since the initial value is
        // false. Example: available true and crashed false gives false.
        val crashDetected by remember {
            combine(rageshakeFeatureAvailability.isAvailable(), crashDataStore.appHasCrashed()) { available, crashed ->
                available && crashed
            }
        }.collectAsState(initial = false)

        // The store writes suspend, so each event runs in a coroutine tied to this composition; if
        // the screen leaves composition first, the launched write is cancelled with the scope.
        fun handleEvent(event: CrashDetectionEvent) {
            coroutineScope.launch {
                when (event) {
                    // Keeps the crash report text, so a later bug report can still attach it.
                    CrashDetectionEvent.ResetAppHasCrashed -> crashDataStore.resetAppHasCrashed()
                    // Clears the flag and also drops the stored report text.
                    CrashDetectionEvent.ResetAllCrashData -> crashDataStore.resetCrashData()
                }
            }
        }

        return CrashDetectionState(
            appName = buildMeta.applicationName,
            crashDetected = crashDetected,
            eventSink = ::handleEvent,
        )
    }
}
