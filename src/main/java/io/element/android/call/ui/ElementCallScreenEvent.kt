package io.element.android.call.ui

import io.element.android.call.api.rtc.MatrixRtcMembershipFormat
import io.element.android.call.api.rtc.MatrixRtcVideoCodec

/**
 * Sealed, so an exhaustive `when` over these events must handle every case, and adding an event
 * breaks each such handler until covered.
 */
sealed interface ElementCallScreenEvent {
    data object DismissSettingsSheet : ElementCallScreenEvent
    data class ShowSettingsSheet(val sheet: ElementCallSettingsSheet) : ElementCallScreenEvent
    data object UseRoomStateAndClose : ElementCallScreenEvent
    data class SetMembershipFormat(val format: MatrixRtcMembershipFormat) : ElementCallScreenEvent
    data class SetVideoCodec(val codec: MatrixRtcVideoCodec) : ElementCallScreenEvent
    data class SetPlaysReactionSounds(val plays: Boolean) : ElementCallScreenEvent
    data class SetShowsReactions(val shows: Boolean) : ElementCallScreenEvent
    data class SetSoundEffectsVolume(val volume: Float) : ElementCallScreenEvent

    // Per-tile
    data class ToggleFullscreen(val tileId: String) : ElementCallScreenEvent
    /**
     * Tiles are addressed by a plain string id, which is not checked here.
     */
    data class ShowHero(val tileId: String) : ElementCallScreenEvent
}
