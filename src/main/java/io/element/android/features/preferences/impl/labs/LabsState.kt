package io.element.android.features.preferences.impl.labs

import io.element.android.libraries.featureflag.ui.model.FeatureUiModel
import kotlinx.collections.immutable.ImmutableList

/**
 * The labs features that the user may switch, and whether a switch is being applied (the screens
 * then block leaving and further switches).
 */
data class LabsState(
    val features: ImmutableList<FeatureUiModel>,
    val isApplyingChanges: Boolean,
    val eventSink: (LabsEvent) -> Unit,
)
