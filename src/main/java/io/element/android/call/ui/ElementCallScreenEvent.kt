/*
 * Declares the closed set of actions the call screen can emit: settings-sheet changes, per-tile
 * layout requests, call controls, and reports of what the stage displays. Actions without a
 * parameter are data objects and the rest are data classes carrying one payload, except
 * SetVideoConstraints, which carries three, so every event compares by value.
 */
package io.element.android.call.ui

import io.element.android.call.api.ElementCallWindowRect
import io.element.android.call.api.audio.CallAudioDevice
import io.element.android.call.api.rtc.MatrixRtcDetailWindow
import io.element.android.call.api.rtc.MatrixRtcMemberId
import io.element.android.call.api.rtc.MatrixRtcMembershipFormat
import io.element.android.call.api.rtc.MatrixRtcReactionKind
import io.element.android.call.api.rtc.MatrixRtcStreamKind
import io.element.android.call.api.rtc.MatrixRtcTileId
import io.element.android.call.api.rtc.MatrixRtcVideoCodec
import io.element.android.call.api.rtc.MatrixRtcVideoConstraints

/**
 * Being sealed, every subtype lives in this module, so a when expression over these events must
 * list each one, and adding a subtype makes each such when fail to compile until it handles the
 * new case.
 */
sealed interface ElementCallScreenEvent {
    data object DismissSettingsSheet : ElementCallScreenEvent
    /**
     * Settings sheets use their own sheet type and dismiss event, separate from Present and
     * DismissSheet below.
     */
    data class ShowSettingsSheet(val sheet: ElementCallSettingsSheet) : ElementCallScreenEvent
    data object UseRoomStateAndClose : ElementCallScreenEvent
    data class SetMembershipFormat(val format: MatrixRtcMembershipFormat) : ElementCallScreenEvent
    data class SetVideoCodec(val codec: MatrixRtcVideoCodec) : ElementCallScreenEvent
    data class SetPlaysReactionSounds(val plays: Boolean) : ElementCallScreenEvent
    data class SetShowsReactions(val shows: Boolean) : ElementCallScreenEvent
    /**
     * No range is enforced here; the volume is passed on exactly as given.
     */
    data class SetSoundEffectsVolume(val volume: Float) : ElementCallScreenEvent

    // Per-tile
    data class ToggleFullscreen(val tileId: String) : ElementCallScreenEvent
    data class ShowHero(val tileId: String) : ElementCallScreenEvent

    // Call controls (sent by the stage's buttons and sheets)
    data object HangUp : ElementCallScreenEvent
    data object ToggleCamera : ElementCallScreenEvent
    data object ToggleMicrophoneMuted : ElementCallScreenEvent
    data object ToggleAudioTestTone : ElementCallScreenEvent
    data object ToggleScreenShare : ElementCallScreenEvent
    data object SwitchCamera : ElementCallScreenEvent
    data object Minimize : ElementCallScreenEvent
    data object ToggleRaisedHand : ElementCallScreenEvent
    data object DismissHandRequestFailure : ElementCallScreenEvent
    data object OpenAppSettings : ElementCallScreenEvent
    data object ToggleTileStats : ElementCallScreenEvent
    data object PlaySoundEffectsVolumeSample : ElementCallScreenEvent
    data object ExitFullscreen : ElementCallScreenEvent
    data object DismissSheet : ElementCallScreenEvent
    data class Present(val sheet: ElementCallSheet) : ElementCallScreenEvent
    data class SelectAudioDevice(val device: CallAudioDevice) : ElementCallScreenEvent
    data class SendReaction(val kind: MatrixRtcReactionKind) : ElementCallScreenEvent
    /**
     * The rectangle is nullable, so null is a valid value to send with this event.
     */
    data class SetPictureInPictureSource(val source: ElementCallWindowRect?) : ElementCallScreenEvent

    // What the stage shows, reported to the media session
    data class SetVideoConstraints(
        val memberId: MatrixRtcMemberId,
        val kind: MatrixRtcStreamKind,
        val constraints: MatrixRtcVideoConstraints,
    ) : ElementCallScreenEvent
    /**
     * Being a Set, duplicate ids collapse, and two events with the same ids compare equal
     * regardless of order.
     */
    data class SetComposedTiles(val tileIds: Set<MatrixRtcTileId>) : ElementCallScreenEvent
    data class SetDetailWindow(val window: MatrixRtcDetailWindow) : ElementCallScreenEvent
}
