/*
 * Turns recorder and player state into what the composer's voice message shows, and turns its
 * events into recorder, player and send calls. present maps the recorder's state (idle, recording,
 * finished) onto VoiceMessageState, and uses the player's state only to tell whether the finished
 * recording is the one playing. Play, pause and send act only when a finished recording exists,
 * while recorder events act at any time. A send runs in the session's scope and playback in the
 * composition's scope.
 */
package io.element.android.features.messages.impl.voicemessages.composer

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.wireguard.config.InterfaceMerged
import dev.zacsweers.metro.Provider
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.mediaplayer.api.MediaPlayer
import io.element.android.libraries.mediaplayer.impl.DefaultMediaPlayer
import io.element.android.libraries.mediaupload.impl.DefaultMediaSenderFactory
import io.element.android.libraries.textcomposer.model.VoiceMessagePlayerEvent
import io.element.android.libraries.textcomposer.model.VoiceMessageRecorderEvent
import io.element.android.libraries.textcomposer.model.VoiceMessageState
import io.element.android.libraries.voicerecorder.impl.DefaultVoiceRecorder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The voice message part of a room's composer: records through [voiceRecorder], plays the
 * recording back through [player] before it is sent, and sends it as an audio message of the room
 * (in the session's scope, so a started send ends even when the screen closes).
 */
class DefaultVoiceMessageComposerPresenter(
    private val sessionCoroutineScope: CoroutineScope,
    private val voiceRecorder: DefaultVoiceRecorder,
    private val mediaSenderFactory: DefaultMediaSenderFactory,
    private val player: MediaPlayer,
) : Presenter<VoiceMessageComposerState> {
    fun interface Factory {
        fun create(): DefaultVoiceMessageComposerPresenter

        /**
         * The graph's factory: its holder keeps, by position, the session's scope, the voice
         * recorder, the analytics, the permissions, the media sender factory, the player, the
         * composer context and the permissions presenter factory.
         */
        class Impl(@JvmField val delegateFactory: InterfaceMerged.Builder) : Factory {
            /**
             * Each call makes a new DefaultMediaPlayer, so every presenter has its own player; the
             * other three come from the holder's providers and are cast to their types.
             */
            override fun create() = DefaultVoiceMessageComposerPresenter(
                sessionCoroutineScope = (delegateFactory.addresses as Provider<*>).invoke() as CoroutineScope,
                voiceRecorder = (delegateFactory.dnsServers as Provider<*>).invoke() as DefaultVoiceRecorder,
                mediaSenderFactory = (delegateFactory.includedApplications as Provider<*>).invoke() as DefaultMediaSenderFactory,
                player = DefaultMediaPlayer(),
            )
        }
    }

    @Composable
    override fun present(): VoiceMessageComposerState {
        val scope = rememberCoroutineScope()
        val recorderState by voiceRecorder.state.collectAsState()
        val playerState by player.state.collectAsState()
        // Remembered across recompositions; it is set before a send starts and cleared when the
        // send ends, so a second send tap while one is running is ignored.
        val isSending = remember { mutableStateOf(false) }
        // isPlaying needs both a playing player and a player mediaId equal to the recording's
        // path, because the Play branch keys the player by that path.
        val voiceMessageState = when (val recording = recorderState) {
            DefaultVoiceRecorder.State.Idle -> VoiceMessageState.Idle
            is DefaultVoiceRecorder.State.Recording -> VoiceMessageState.Recording(recording.startedAtMs)
            is DefaultVoiceRecorder.State.Finished -> VoiceMessageState.Preview(
                durationMs = recording.durationMs,
                isPlaying = playerState.isPlaying && playerState.mediaId == recording.file.path,
                isSending = isSending.value,
            )
        }
        return VoiceMessageComposerState(voiceMessageState) { event ->
            when (event) {
                is VoiceMessageComposerEvent.RecorderEvent -> when (event.event) {
                    // A failed start is only logged.
                    VoiceMessageRecorderEvent.Start -> voiceRecorder.startRecord().onFailure { Timber.e(it, "Could not record") }
                    VoiceMessageRecorderEvent.Stop -> voiceRecorder.stopRecord()
                }
                is VoiceMessageComposerEvent.PlayerEvent -> (recorderState as? DefaultVoiceRecorder.State.Finished)?.let { finished ->
                    when (event.event) {
                        VoiceMessagePlayerEvent.Play -> scope.launch {
                            // The recording's path serves as both the media path and its media id;
                            // setMedia runs only when the player holds something else, so Play
                            // after Pause resumes instead of starting over.
                            if (player.state.value.mediaId != finished.file.path) {
                                player.setMedia(finished.file.path, finished.file.path, finished.mimeType)
                            }
                            player.play()
                        }
                        VoiceMessagePlayerEvent.Pause -> player.pause()
                    }
                }
                // Ignored when no recording is finished or a send is already running.
                VoiceMessageComposerEvent.SendVoiceMessage -> (recorderState as? DefaultVoiceRecorder.State.Finished)?.let { finished ->
                    if (!isSending.value) {
                        isSending.value = true
                        // Stops the preview before the file is sent.
                        player.pause()
                        sessionCoroutineScope.launch {
                            // On success the recording is deleted; on failure it is kept and the
                            // error is logged.
                            mediaSenderFactory.create()
                                .sendMedia(Uri.fromFile(finished.file), finished.mimeType, finished.file.name)
                                .onSuccess { voiceRecorder.deleteRecording() }
                                .onFailure { Timber.e(it, "Could not send the voice message") }
                            // Runs after either outcome, which lets a new send through.
                            isSending.value = false
                        }
                    }
                }
                // Unlike send and play, this works in any recorder state.
                VoiceMessageComposerEvent.DeleteVoiceMessage -> {
                    player.pause()
                    voiceRecorder.stopRecord(cancel = true)
                    voiceRecorder.deleteRecording()
                }
            }
        }
    }
}
