package io.element.android.features.preferences.impl.developer.appsettings

import io.element.android.features.rageshake.api.preferences.RageshakePreferencesState
import io.element.android.libraries.featureflag.ui.model.FeatureUiModel
import kotlinx.collections.immutable.ImmutableList

/**
 * The app-wide developer options: every unfinished feature with its value, the tracing log level,
 * the build description and the rageshake settings.
 */
data class AppDeveloperSettingsState(
    val features: ImmutableList<FeatureUiModel>,
    val tracingLogLevel: String,
    val buildInfo: String,
    val rageshakeState: RageshakePreferencesState,
    val eventSink: (AppDeveloperSettingsEvent) -> Unit,
)
