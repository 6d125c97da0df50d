package io.element.android.features.preferences.impl.media

import io.element.android.libraries.preferences.api.store.VideoCompressionPreset

/** What the media settings screen asks of its presenter. */
interface MediaSettingsEvent {
    data class SetVideoUploadQuality(val preset: VideoCompressionPreset) : MediaSettingsEvent
}
