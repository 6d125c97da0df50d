/*
 * Assembles the app-wide developer options state on each composition from four sources: the
 * unfinished feature flags with their live values, the stored tracing log level, a build
 * description string, and the nested rageshake presenter's state. Feature values arrive as one
 * combined flow whose list lines up by index with the feature list, so both must come from the
 * same remembered list. Events that write, such as a feature switch or a log level change, launch
 * on a scope bound to the composition. Copying the build info runs immediately, inside the event
 * call.
 */
package io.element.android.features.preferences.impl.developer.appsettings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import io.element.android.features.rageshake.api.preferences.RageshakePreferencesState
import io.element.android.libraries.androidutils.clipboard.AndroidClipboardHelper
import io.element.android.libraries.androidutils.toast.AndroidToastHelper
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.featureflag.ui.model.FeatureUiModel
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import ua.tubody.messenger.R

/**
 * The app developer options: every unfinished feature (labs or not) switched through
 * [featureFlagService], the tracing log level kept in [appPreferencesStore], the build info that
 * can be copied, and the rageshake settings of [rageshakePresenter].
 */
class AppDeveloperSettingsPresenter(
    private val featureFlagService: DefaultFeatureFlagService,
    private val rageshakePresenter: Presenter<RageshakePreferencesState>,
    private val appPreferencesStore: DefaultAppPreferencesStore,
    private val buildMeta: BuildMeta,
    private val clipboardHelper: AndroidClipboardHelper,
    private val toastHelper: AndroidToastHelper,
) : Presenter<AppDeveloperSettingsState> {
    @Composable
    override fun present(): AppDeveloperSettingsState {
        val coroutineScope = rememberCoroutineScope()
        val rageshakeState = rageshakePresenter.present()
        // Remembered, so the list, and with it the index order used below, stays fixed for the
        // life of the composition.
        val features = remember { featureFlagService.getAvailableFeatures(includeFinishedFeatures = false) }
        val values by remember {
            // An empty feature list gets a flow that emits one empty list instead of a combine
            // over nothing. values stays null until the first emission.
            if (features.isEmpty()) flowOf(emptyList()) else combine(features.map { featureFlagService.isFeatureEnabledFlow(it) }) { it.toList() }
        }.collectAsState(initial = null)
        // Stays null until the store emits. The state then falls back to DEFAULT_LOG_LEVEL.
        val tracingLogLevel by remember { appPreferencesStore.getTracingLogLevelFlow() }.collectAsState(initial = null)
        // For example, name App, versionName 1.2 and versionCode 42 give "App 1.2 (42)" followed
        // by the build type.
        val buildInfo = "${buildMeta.applicationName} ${buildMeta.versionName} (${buildMeta.versionCode}) ${buildMeta.buildType}"

        // Each model takes its value by index. A value that is missing or not loaded yet shows as
        // off: with three features and values still null, all three read false.
        val featureModels = features.mapIndexed { index, feature ->
            FeatureUiModel(feature.key, feature.title, feature.description, values?.getOrNull(index) ?: false)
        }.toImmutableList()

        fun handleEvent(event: AppDeveloperSettingsEvent) {
            when (event) {
                is AppDeveloperSettingsEvent.UpdateEnabledFeature -> coroutineScope.launch {
                    // The event carries only the UI model, so the feature is looked up by key in
                    // the remembered list. An unknown key ends the coroutine without writing
                    // anything.
                    val feature = features.firstOrNull { it.key == event.feature.key } ?: return@launch
                    featureFlagService.setFeatureEnabled(feature, event.isEnabled)
                }
                is AppDeveloperSettingsEvent.SetTracingLogLevel -> coroutineScope.launch {
                    // The shown level changes only when the store's flow emits the new value, not
                    // here.
                    appPreferencesStore.setTracingLogLevel(event.logLevel)
                }
                // Copies the buildInfo string captured in this composition.
                AppDeveloperSettingsEvent.CopyBuildInfo -> {
                    clipboardHelper.copyPlainText(buildInfo)
                    toastHelper.showToast(R.string.common_copied_to_clipboard)
                }
            }
        }

        return AppDeveloperSettingsState(
            features = featureModels,
            tracingLogLevel = tracingLogLevel ?: DEFAULT_LOG_LEVEL,
            buildInfo = buildInfo,
            rageshakeState = rageshakeState,
            eventSink = ::handleEvent,
        )
    }

    /**
     * LOG_LEVELS runs from least to most verbose. DEFAULT_LOG_LEVEL is the level shown before the
     * store reports a value.
     */
    companion object {
        const val DEFAULT_LOG_LEVEL = "INFO"
        val LOG_LEVELS = listOf("ERROR", "WARN", "INFO", "DEBUG", "TRACE")
    }
}
