/*
 * Turns call-screen UI events into calls on the call controller and navigator, and into writes to
 * the Compose state holders passed in. One `when` picks the branch for each event. Toggles are
 * computed from the snapshot `current` captured when the handler was built. The two `JobRef` slots
 * each hold at most one delayed job launched on `chromeScope`: `pendingTap` for the undecided
 * single tap and `pendingReturn` for bringing chrome back after scrolling. Preference events write
 * to SharedPreferences first and then update the in-memory preferences flow, so observers see the
 * new value without waiting for the disk write.
 */
package io.element.android.call.ui

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import io.element.android.call.api.ElementCallPreferences
import io.element.android.call.api.ElementCallSnapshot
import io.element.android.call.api.rtc.MatrixRtcMembershipFormat
import io.element.android.call.impl.DefaultElementCallController
import io.element.android.call.impl.DefaultElementCallPreferencesStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.math.roundToInt

/**
 * A function object over screen events; its inputs are either read-only snapshots (`current`,
 * `heroes`, `isRinging`) or mutable holders that the handler changes in place.
 */
class ElementCallScreenEventHandler(
    private val controller: DefaultElementCallController,
    private val current: ElementCallSnapshot?,
    private val navigator: ElementCallNavigator,
    private val heroes: ArrayList<String>,
    private val spotlightMemory: CallSpotlightMemory,
    private val pendingTap: JobRef,
    private val isRinging: Boolean,
    private val pendingReturn: JobRef,
    private val chromeScope: CoroutineScope,
    private val settingsSheet: MutableState<ElementCallSettingsSheet?>,
    private val fullscreenTileId: MutableState<String?>,
    private val isFullscreenChromeVisible: MutableState<Boolean>,
    private val stageChrome: MutableState<ElementCallChromeVisibility>,
    private val presentedSheet: MutableState<Any?>
) : (ElementCallScreenEvent) -> Any? {

    override fun invoke(event: ElementCallScreenEvent): Any? {
        // A null snapshot counts as unmuted, so ToggleMicrophoneMuted with no snapshot asks the
        // controller to mute.
        val isMicrophoneMuted = current?.isMicrophoneMuted == true
        when {
            event == ElementCallScreenEvent.HangUp -> controller.hangUp()
            // With no snapshot or no camera permission, the event asks for permission instead of
            // changing the camera.
            event == ElementCallScreenEvent.ToggleCamera ->
                if (current?.isCameraPermissionGranted == true) {
                    controller.setCameraEnabled(!current.isCameraEnabled)
                } else {
                    navigator.permissions.requestCamera()
                }

            event == ElementCallScreenEvent.ToggleMicrophoneMuted -> controller.setMicrophoneMuted(!isMicrophoneMuted)
            event == ElementCallScreenEvent.ToggleAudioTestTone -> {
                // With no snapshot the tone is switched on; otherwise the stored flag is inverted.
                val enabled = current?.isAudioTestToneEnabled?.not() ?: true
                val call = controller.call
                // With no active call nothing is changed and nothing is logged. Otherwise both the
                // exposed flag and the capture tone are set, so the UI state and the audio stay in
                // step.
                if (call != null) {
                    call._isAudioTestToneEnabled.value = enabled
                    call.audioCapture.testTone.set(enabled)
                    Timber.i("MatrixRTC: audio test tone enabled=$enabled")
                }
            }

            event == ElementCallScreenEvent.ToggleScreenShare -> {
                // The sheet is closed before either stopping the share or starting the
                // screen-capture permission flow.
                presentedSheet.value = null
                if (current?.isScreenSharing == true) {
                    controller.setScreenSharing(false)
                } else {
                    navigator.permissions.requestScreenCapture()
                }
            }

            event is ElementCallScreenEvent.SelectAudioDevice -> controller.audioDeviceController.select(event.device)
            event == ElementCallScreenEvent.Minimize -> {
                presentedSheet.value = null
                navigator.onMinimize()
            }

            event == ElementCallScreenEvent.ToggleRaisedHand -> {
                presentedSheet.value = null
                // Raise when the own tile has no raise timestamp; a missing snapshot or own tile
                // also means raise.
                val raise = current?.ownTile?.handRaisedAtMs == null
                val rtcCall = controller.rtcCall
                if (rtcCall != null) {
                    // The earlier failure is cleared before the request is launched, so an error
                    // shown afterwards belongs to this request.
                    controller._state.update { it?.copy(handRequestFailure = null) }
                    controller.scope.launch { rtcCall.setHandRaised(raise) }
                }
            }

            event is ElementCallScreenEvent.Present -> presentedSheet.value = event.sheet
            event == ElementCallScreenEvent.DismissSheet -> presentedSheet.value = null
            event is ElementCallScreenEvent.SendReaction -> {
                val rtcCall = controller.rtcCall
                if (rtcCall != null) {
                    controller.scope.launch { rtcCall.sendReaction(event.kind) }
                }
                // The sheet closes even when there is no RTC call and no reaction is sent.
                presentedSheet.value = null
            }

            event == ElementCallScreenEvent.DismissHandRequestFailure ->
                controller._state.update { it?.copy(handRequestFailure = null) }

            event == ElementCallScreenEvent.OpenAppSettings -> navigator.onOpenAppSettings()
            event == ElementCallScreenEvent.SwitchCamera -> controller.switchCamera()
            event == ElementCallScreenEvent.ToggleTileStats -> {
                // Outside developer mode the event is ignored.
                if (controller.options.isDeveloperModeEnabled) {
                    controller._state.update { it?.copy(isTileStatsVisible = !it.isTileStatsVisible) }
                }
            }

            event is ElementCallScreenEvent.ShowSettingsSheet -> {
                // Every sheet except DEVELOPER_OPTIONS opens at once; that one needs developer
                // mode, otherwise the request is dropped.
                if (event.sheet != ElementCallSettingsSheet.DEVELOPER_OPTIONS || controller.options.isDeveloperModeEnabled) {
                    settingsSheet.value = event.sheet
                }
            }

            event == ElementCallScreenEvent.DismissSettingsSheet -> settingsSheet.value = null
            event is ElementCallScreenEvent.SetShowsReactions -> {
                val storedPreferences = controller.storedPreferences
                Timber.i("ElementCall: reactions ${if (event.shows) "shown" else "hidden"}")
                (storedPreferences.rootElement as DefaultElementCallPreferencesStore).prefs.edit()
                    .putBoolean("shows_reactions", event.shows)
                    .apply()
                val preferences = storedPreferences.cssRules as MutableStateFlow<ElementCallPreferences>
                preferences.update { it.copy(showsReactions = event.shows) }
            }

            event is ElementCallScreenEvent.SetPlaysReactionSounds -> {
                val storedPreferences = controller.storedPreferences
                Timber.i("ElementCall: reaction sounds ${if (event.plays) "on" else "off"}")
                (storedPreferences.rootElement as DefaultElementCallPreferencesStore).prefs.edit()
                    .putBoolean("plays_reaction_sounds", event.plays)
                    .apply()
                val preferences = storedPreferences.cssRules as MutableStateFlow<ElementCallPreferences>
                preferences.update { it.copy(playsReactionSounds = event.plays) }
            }

            event is ElementCallScreenEvent.SetMembershipFormat -> controller.setMembershipFormat(event.format)
            event is ElementCallScreenEvent.SetVideoCodec -> {
                val storedPreferences = controller.storedPreferences
                // Only the enum name is stored, and as the log line says, the codec applies from
                // the next join.
                Timber.i("ElementCall: video codec ${event.codec} from the next join")
                (storedPreferences.rootElement as DefaultElementCallPreferencesStore).prefs.edit()
                    .putString("video_codec", event.codec.name)
                    .apply()
                val preferences = storedPreferences.cssRules as MutableStateFlow<ElementCallPreferences>
                preferences.update { it.copy(videoCodec = event.codec) }
            }

            event == ElementCallScreenEvent.UseRoomStateAndClose -> {
                // The format is switched before hanging up.
                controller.setMembershipFormat(MatrixRtcMembershipFormat.ROOM_STATE)
                controller.hangUp()
            }

            event is ElementCallScreenEvent.SetSoundEffectsVolume -> {
                val soundEffectRenderer = controller.soundEffectRenderer
                // Without a renderer the volume is neither persisted nor applied.
                if (soundEffectRenderer != null) {
                    val storedPreferences = controller.storedPreferences
                    // Clamped to 0..1, so 1.4 becomes 1.0 and -0.2 becomes 0.0.
                    val volume = event.volume.coerceIn(0f, 1f)
                    (storedPreferences.rootElement as DefaultElementCallPreferencesStore).prefs.edit()
                        .putFloat("sound_effects_volume", volume.coerceIn(0f, 1f))
                        .apply()
                    val preferences = storedPreferences.cssRules as MutableStateFlow<ElementCallPreferences>
                    preferences.update { it.copy(soundEffectsVolume = volume) }
                    // The renderer is locked so the stream list and the volume are changed
                    // together. Finished streams are pruned first. Each remaining stream gets the
                    // new volume on both channels, and the reaction volume uses the same `now`.
                    synchronized(soundEffectRenderer) {
                        soundEffectRenderer.volume = volume.coerceIn(0f, 1f)
                        val now = SystemClock.elapsedRealtime()
                        // Drop streams that have already finished playing.
                        soundEffectRenderer.effectStreams.removeAll { it.endsAtMs <= now }
                        for (stream in soundEffectRenderer.effectStreams) {
                            soundEffectRenderer.soundPool.setVolume(stream.streamId, soundEffectRenderer.volume, soundEffectRenderer.volume)
                        }
                        soundEffectRenderer.applyReactionVolume(now)
                    }
                }
            }

            event == ElementCallScreenEvent.PlaySoundEffectsVolumeSample -> {
                // For example, a stored volume of 0.456 gives 45.6, logged as 46.
                val percent =
                    (controller.preferences.value.soundEffectsVolume * 100f).roundToInt()
                Timber.i("ElementCall: sound effects volume $percent %")
                controller.soundEffectRenderer?.playReaction("generic")
            }

            event is ElementCallScreenEvent.SetVideoConstraints ->
                controller.setVideoConstraints(event.memberId, event.kind, event.constraints)

            event is ElementCallScreenEvent.SetComposedTiles -> {
                val tiles = event.tileIds
                // The tiles are kept on the controller even when no call exists, and pushed to the
                // live call when there is one.
                controller.composedTiles = tiles
                controller.call?.composedTiles?.value = tiles
            }

            event is ElementCallScreenEvent.SetDetailWindow -> {
                val window = event.window
                // Same pattern as the composed tiles: the window is stored on the controller and
                // forwarded to any current call.
                controller.detailWindow = window
                controller.call?.setDetailWindow(window)
            }

            event is ElementCallScreenEvent.SetPictureInPictureSource -> {
                // The source is left unchanged while in picture-in-picture.
                if (controller._isInPictureInPicture.value.not()) {
                    controller._pictureInPictureSource.value = event.source
                }
            }

            event is ElementCallScreenEvent.ShowHero -> {
                // Tile IDs not among the heroes are ignored.
                if (event.tileId in heroes) spotlightMemory.shownHeroId = event.tileId
            }

            event is ElementCallScreenEvent.ToggleFullscreen -> {
                // Cancel the undecided single tap.
                pendingTap.cancel()
                // The same tile toggles fullscreen off; another tile switches fullscreen to it.
                // For example, with A fullscreen, ToggleFullscreen(B) shows B, hides chrome and
                // sends no stage event, because `entered` is true.
                val entered = fullscreenTileId.value != event.tileId
                fullscreenTileId.value = if (entered) event.tileId else null
                isFullscreenChromeVisible.value = false
                // Stage chrome only hears that fullscreen ended when this toggle left fullscreen.
                if (!entered) applyStageChrome(stageChrome, FullscreenEnded(byDeparture = false))
            }

            event == ElementCallScreenEvent.ExitFullscreen -> {
                // FullscreenEnded is reported even if no tile was fullscreen.
                fullscreenTileId.value = null
                isFullscreenChromeVisible.value = false
                applyStageChrome(stageChrome, FullscreenEnded(byDeparture = false))
            }

            event == StageChromeEvent.TapStage -> {
                // Taps on the stage are ignored while ringing.
                if (isRinging.not()) {
                    // A tap cancels any scheduled chrome return.
                    pendingReturn.cancel()
                    // A second tap inside the double-tap window is the fullscreen gesture,
                    // so the pending single tap is dropped.
                    val awaitingSecondTap = pendingTap.job?.isActive == true
                    if (awaitingSecondTap) pendingTap.cancel() else {
                        // The job waits out the double-tap window. If no second tap cancels it, it
                        // toggles fullscreen chrome, but only while a tile is fullscreen. For
                        // example, a tap at 0 starts this job, and a second tap before
                        // DOUBLE_TAP_TIMEOUT_MS finds it active and cancels it.
                        pendingTap.job = chromeScope.launch {
                            delay(DOUBLE_TAP_TIMEOUT_MS)
                            if (fullscreenTileId.value != null) {
                                isFullscreenChromeVisible.value = isFullscreenChromeVisible.value.not()
                            }
                        }
                    }
                }
            }

            event is StageChromeEvent.StageAppeared -> applyStageChrome(stageChrome, StageAppeared(isLandscape = event.isLandscape))
            event is StageChromeEvent.StageRotated -> {
                // Rotation dismisses any presented sheet.
                presentedSheet.value = null
                applyStageChrome(stageChrome, Rotated(isLandscape = event.isLandscape))
            }

            event == StageChromeEvent.ScreenStopped ->
                // Any sheet presented on the call screen goes with it.
                presentedSheet.value = null

            event is StageChromeEvent.UserScrolled -> {
                // Scrolling cancels any scheduled return before reporting the scroll direction.
                pendingReturn.cancel()
                applyStageChrome(stageChrome, UserScrolled(towardEnd = event.towardEnd))
            }

            event == StageChromeEvent.ScrollIdle -> {
                // Only chrome hidden by scrolling is brought back after a delay.
                if (stageChrome.value.hiddenBy == ElementCallChromeVisibility.Reason.SCROLL) {
                    pendingReturn.cancel()
                    // Each idle event restarts the timer, so chrome comes back
                    // CHROME_RETURN_DELAY_MS after the last idle.
                    pendingReturn.job = chromeScope.launch {
                        delay(CHROME_RETURN_DELAY_MS)
                        applyStageChrome(stageChrome, ElementCallChromeVisibility.Event.Keep)
                    }
                }
            }

            event is StageChromeEvent.ScreenReaderChanged -> applyStageChrome(stageChrome, ScreenReader(isRunning = event.isRunning))

            event is SmallCallEvent.MoveOwnTile -> {
                // Only the corner is remembered; nothing else is changed.
                spotlightMemory.ownTileCorner = event.corner
            }
        }
        // Every event returns Unit; events matched by no branch are ignored.
        return Unit
    }

}
