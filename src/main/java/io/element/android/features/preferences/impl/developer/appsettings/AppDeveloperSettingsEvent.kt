package io.element.android.features.preferences.impl.developer.appsettings

import io.element.android.libraries.featureflag.ui.model.FeatureUiModel

/** What the app developer options screen asks for. */
sealed interface AppDeveloperSettingsEvent {
    /** Switches [feature] to [isEnabled]. */
    data class UpdateEnabledFeature(val feature: FeatureUiModel, val isEnabled: Boolean) : AppDeveloperSettingsEvent

    /** Sets the level of the tracing logs ("ERROR" .. "TRACE"). */
    data class SetTracingLogLevel(val logLevel: String) : AppDeveloperSettingsEvent

    /** Copies the build's name, version and type to the clipboard. */
    data object CopyBuildInfo : AppDeveloperSettingsEvent
}
