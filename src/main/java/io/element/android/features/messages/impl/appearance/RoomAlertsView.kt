/*
 * Renders a room's notification settings: one checkbox per sound option and per mute option, a
 * custom-sound chip that opens the system ringtone picker and can preview `state.previewUri`, and
 * an import chip that opens a document picker for audio. Every user choice leaves as a
 * `RoomAlertsEvent` through `state.eventSink`. The view itself holds only the playing preview
 * `Ringtone` and a flag for a failed preview. A playing preview is stopped before any picker
 * opens, before a new play, on `ON_STOP`, on disposal and whenever `previewUri` changes.
 */
package io.element.android.features.messages.impl.appearance

import android.app.Activity
import android.content.Intent
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.content.IntentCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import io.element.android.libraries.designsystem.components.preferences.PreferenceCategory
import io.element.android.libraries.designsystem.components.preferences.PreferenceCheckbox
import io.element.android.libraries.designsystem.components.preferences.PreferenceToggleChip
import io.element.android.libraries.preferences.api.store.NotificationSound
import kotlinx.collections.immutable.toImmutableList
import ua.tubody.messenger.R

/**
 * Every enum entry in declaration order, so entry order sets the order of the checkbox rows.
 */
internal val soundOptions = RoomSoundOption.entries.toImmutableList()
internal val muteOptions = RoomMuteOption.entries.toImmutableList()

@Composable
internal fun RoomAlertsView(state: RoomAlertsState) {
    val context = LocalContext.current
    // Ringtone currently playing as a preview, or null when nothing from this screen is playing.
    val previewState = remember { mutableStateOf<Ringtone?>(null) }
    // True after `previewUri` could not be turned into a `Ringtone`; it hides the play icon until
    // the next play attempt or `previewUri` change.
    val previewFailed = remember { mutableStateOf(false) }

    // Called before every picker launch and every new play, so at most one preview from this
    // screen sounds at a time.
    fun stopPreview() {
        previewState.value?.stop()
        previewState.value = null
    }

    // `onDispose` captures its lambda once, so it reads the ringtone through this updated state;
    // otherwise leaving composition would only see the value from the first composition (null).
    val currentPreviewState = rememberUpdatedState(previewState.value)
    LifecycleEventEffect(Lifecycle.Event.ON_STOP) { stopPreview() }
    DisposableEffect(Unit) { onDispose { currentPreviewState.value?.stop() } }

    // Runs again each time a different `Ringtone` is stored; one that reports it is not playing is
    // cleared at once. Clearing to null reruns it, but it only writes null again.
    LaunchedEffect(previewState.value) {
        if (previewState.value?.isPlaying == false || previewState.value?.isPlaying == null) {
            previewState.value = null
        }
    }

    // A new preview source invalidates the current preview
    LaunchedEffect(state.previewUri) {
        // Also resets the failure flag, so a new URI gets its play icon back.
        stopPreview()
        previewFailed.value = false
    }

    // `OpenDocument` yields null on cancel, and then nothing is sent; a picked document is
    // imported by its URI string.
    val importPreviewLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri ->
        uri?.let { state.eventSink(RoomAlertsEvent.ImportSound(it.toString())) }
    }

    // Only `RESULT_OK` with a non-null picked URI sends an event; a cancel or an empty result
    // leaves the sound unchanged.
    val ringtonePickerLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        if (activityResult.resultCode == Activity.RESULT_OK) {
            val uri: Uri? = activityResult.data?.let {
                IntentCompat.getParcelableExtra(it, RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri::class.java)
            }
            if (uri != null) {
                // Picking the picker's default entry returns `DEFAULT_NOTIFICATION_URI`, which is
                // stored as `SystemDefault` instead of being imported.
                val isSilent = uri == Settings.System.DEFAULT_NOTIFICATION_URI
                if (isSilent) {
                    // The "default" entry of the picker maps to the system default sound
                    state.eventSink(RoomAlertsEvent.SetSound(NotificationSound.SystemDefault))
                } else {
                    state.eventSink(RoomAlertsEvent.ImportSound(uri.toString()))
                }
            }
        }
    }

    // Read once per composition and compared by equality against each option's sound.
    val sound = state.preferences.sound
    PreferenceCategory(
        title = stringResource(R.string.screen_room_appearance_notifications),
    ) {
        soundOptions.forEach { option ->
            PreferenceCheckbox(
                title = stringResource(option.title),
                checked = option.sound == sound,
                onCheckedChange = { state.eventSink(RoomAlertsEvent.SetSound(option.sound)) },
            )
        }
        // Checked when the current sound matches none of the fixed options, e.g. after an import.
        // Play icon only when there is a preview URI and the last play attempt did not fail.
        PreferenceToggleChip(
            title = stringResource(R.string.screen_room_appearance_notification_sound_custom),
            checked = soundOptions.none { it.sound == sound },
            showPlayIcon = state.previewUri != null && !previewFailed.value,
            onCheckedChange = {
                stopPreview()
                val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER).apply {
                    // Lists notification sounds with a default entry and no silent entry, so a
                    // picked result is either a sound URI or the default URI.
                    putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION)
                    putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
                    putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false)
                }
                ringtonePickerLauncher.launch(intent)
            },
            onPlay = {
                stopPreview()
                previewFailed.value = false
                val ringtone = state.previewUri?.let { RingtoneManager.getRingtone(context, Uri.parse(it)) }
                if (ringtone == null) {
                    // `getRingtone` can return null for a URI it cannot play; the flag then hides
                    // the play icon.
                    previewFailed.value = true
                } else {
                    ringtone.play()
                    previewState.value = ringtone
                }
            }
        )
        // Never shown checked or playable; tapping it only stops any preview and opens the audio
        // picker.
        PreferenceToggleChip(
            title = stringResource(R.string.screen_room_appearance_notification_sound_import),
            checked = false,
            showPlayIcon = false,
            onCheckedChange = {
                stopPreview()
                importPreviewLauncher.launch(arrayOf("audio/*"))
            },
            onPlay = {}
        )

        // Mute rows compare against `preferences.mute` separately from sound, so the sound and
        // mute selections are shown independently.
        muteOptions.forEach { option ->
            PreferenceCheckbox(
                title = stringResource(option.title),
                checked = option.mute == state.preferences.mute,
                onCheckedChange = { state.eventSink(RoomAlertsEvent.SetMute(option.mute)) },
            )
        }
    }
}
