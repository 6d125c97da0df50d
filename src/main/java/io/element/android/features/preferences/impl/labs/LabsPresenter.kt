/*
 * Builds the labs screen state. The lab features are read once, and their enabled values are
 * combined into one flow that is collected as Compose state. Toggles are written through the
 * feature flag service in a coroutine, guarded by a single isApplyingChanges flag. Until the
 * combined flow first emits, every feature is shown as off.
 */
package io.element.android.features.preferences.impl.labs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.featureflag.api.Feature
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.featureflag.ui.model.FeatureUiModel
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/**
 * The labs screen: the unfinished features offered to users, each with its current value from
 * [featureFlagService]. A switch writes the opposite of the value shown; while it is written the
 * state says so ([LabsState.isApplyingChanges]) and further switches are ignored.
 */
class LabsPresenter(
    private val featureFlagService: DefaultFeatureFlagService,
) : Presenter<LabsState> {
    @Composable
    override fun present(): LabsState {
        val coroutineScope = rememberCoroutineScope()
        val labsFeatures = remember { featureFlagService.getAvailableFeatures(includeFinishedFeatures = false, isInLabs = true) }
        val values by remember {
            // With no lab features there is nothing to combine, so one empty list is emitted
            // directly.
            if (labsFeatures.isEmpty()) {
                flowOf(emptyList())
            } else {
                // The combined list keeps the order of labsFeatures, so entry i belongs to
                // labsFeatures[i].
                combine(labsFeatures.map { featureFlagService.isFeatureEnabledFlow(it) }) { it.toList() }
            }
        }.collectAsState(initial = null)
        var isApplyingChanges by remember { mutableStateOf(false) }

        // Before the first emission, values is null and every feature reads as off; getOrNull also
        // covers a list shorter than the features.
        val features = labsFeatures.mapIndexed { index, feature ->
            feature.toUiModel(values?.getOrNull(index) ?: false)
        }.toImmutableList()

        fun handleEvent(event: LabsEvent) {
            when (event) {
                is LabsEvent.ToggleFeature -> {
                    // A tap is dropped while an earlier write is still running, so at most one
                    // write is in flight.
                    if (isApplyingChanges) return
                    // The feature is matched by key among the lab features, so an event for any
                    // other key is ignored.
                    val feature = labsFeatures.firstOrNull { it.key == event.feature.key } ?: return
                    isApplyingChanges = true
                    coroutineScope.launch {
                        try {
                            // The new value is the opposite of what the tapped UI model showed,
                            // not of the stored value.
                            featureFlagService.setFeatureEnabled(feature, !event.feature.isEnabled)
                        } finally {
                            // The finally block clears the flag even when the write throws or the
                            // scope is cancelled, so toggles are not blocked afterwards.
                            isApplyingChanges = false
                        }
                    }
                }
            }
        }

        return LabsState(
            features = features,
            isApplyingChanges = isApplyingChanges,
            eventSink = ::handleEvent,
        )
    }
}

private fun Feature.toUiModel(isEnabled: Boolean) = FeatureUiModel(
    key = key,
    title = title,
    description = description,
    isEnabled = isEnabled,
)
