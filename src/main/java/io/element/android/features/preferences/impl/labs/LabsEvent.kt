package io.element.android.features.preferences.impl.labs

import io.element.android.libraries.featureflag.ui.model.FeatureUiModel

sealed interface LabsEvent {
    /** Turns [feature] on when it was shown off, off when it was shown on. */
    data class ToggleFeature(val feature: FeatureUiModel) : LabsEvent
}
