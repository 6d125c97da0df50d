package io.element.android.libraries.featureflag.ui.model

/** A feature as the labs screen lists it: its key, texts and whether it is on. */
data class FeatureUiModel(
    val key: String,
    val title: String,
    val description: String?,
    val isEnabled: Boolean,
)
