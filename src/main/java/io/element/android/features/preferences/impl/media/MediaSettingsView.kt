/*
 * Draws the media settings from MediaSettingsState, where the kind of mediaOptimizationState
 * decides which controls show. The screen stores nothing itself: every change goes to the state's
 * eventSink as an event. VideoQualityOption wraps each VideoCompressionPreset as a dropdown entry
 * with its label.
 */
package io.element.android.features.preferences.impl.media

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.designsystem.components.preferences.DropdownOption
import io.element.android.libraries.designsystem.components.preferences.PreferenceCategory
import io.element.android.libraries.designsystem.components.preferences.PreferenceDropdown
import io.element.android.libraries.designsystem.components.preferences.PreferencePage
import io.element.android.libraries.designsystem.components.preferences.PreferenceSwitch
import io.element.android.libraries.preferences.api.store.VideoCompressionPreset
import kotlinx.collections.immutable.toImmutableList
import ua.tubody.messenger.R

/** The media settings screen: image compression, and the video upload quality picked from a list. */
@Composable
fun MediaSettingsView(
    state: MediaSettingsState,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    PreferencePage(
        title = stringResource(R.string.screen_advanced_settings_media_compression_title),
        onBackClick = onBackClick,
        modifier = modifier,
    ) {
        PreferenceCategory(showTopDivider = false) {
            // Split shows a switch for images and a dropdown for videos. The other kind shows a
            // single compression switch, bound to its own isEnabled rather than to compressImages.
            when (val optimization = state.mediaOptimizationState) {
                is MediaOptimizationState.Split -> {
                    PreferenceSwitch(
                        title = stringResource(R.string.screen_advanced_settings_optimise_image_upload_quality_title),
                        subtitle = stringResource(R.string.screen_advanced_settings_optimise_image_upload_quality_description),
                        isChecked = state.compressImages,
                        onCheckedChange = { state.eventSink(`MediaSettingsEvent$SetCompressMedia`(it)) },
                    )
                    // The options list every preset in its declared order. The selected option can
                    // equal one of them because VideoQualityOption is a data class, compared by
                    // its preset.
                    PreferenceDropdown(
                        title = stringResource(R.string.screen_advanced_settings_optimise_video_upload_quality_title),
                        selectedOption = VideoQualityOption(optimization.videoPreset),
                        options = VideoCompressionPreset.entries.map(::VideoQualityOption).toImmutableList(),
                        onSelectedOptionChange = { state.eventSink(MediaSettingsEvent.SetVideoUploadQuality(it.preset)) },
                    )
                }
                is `MediaOptimizationState$AllMedia` -> PreferenceSwitch(
                    title = stringResource(R.string.screen_advanced_settings_media_compression_title),
                    isChecked = optimization.isEnabled,
                    onCheckedChange = { state.eventSink(`MediaSettingsEvent$SetCompressMedia`(it)) },
                )
            }
        }
    }
}

/**
 * Wraps a preset for the dropdown; the chosen option's preset is what SetVideoUploadQuality
 * carries back.
 */
private data class VideoQualityOption(val preset: VideoCompressionPreset) : DropdownOption {
    /**
     * This is composable because the label is read from resources in the current locale. The when
     * over the three presets has no else, so a new preset must be given a string here before the
     * code compiles.
     */
    @Composable
    override fun getText(): String = stringResource(
        when (preset) {
            VideoCompressionPreset.HIGH -> R.string.screen_advanced_settings_optimise_video_upload_quality_high
            VideoCompressionPreset.STANDARD -> R.string.screen_advanced_settings_optimise_video_upload_quality_standard
            VideoCompressionPreset.LOW -> R.string.screen_advanced_settings_optimise_video_upload_quality_low
        },
    )
}
