package io.element.android.libraries.voicerecorder.impl

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.io.File

/**
 * Records one voice message at a time from the microphone, through the platform's media recorder,
 * into an AAC file of the app's cache; the file stays until it is sent or deleted.
 */
class DefaultVoiceRecorder(
    private val context: Context,
    private val clock: () -> Long = System::currentTimeMillis,
) {
    sealed interface State {
        data object Idle : State

        data class Recording(val startedAtMs: Long) : State

        data class Finished(val file: File, val mimeType: String, val durationMs: Long) : State
    }

    private val mutableState = MutableStateFlow<State>(State.Idle)
    val state: StateFlow<State> = mutableState.asStateFlow()

    private var recorder: MediaRecorder? = null
    private var file: File? = null

    /** Starts a new recording; a finished one not sent yet is dropped. */
    fun startRecord(): Result<Unit> = runCatching {
        check(recorder == null) { "Already recording" }
        deleteRecording()
        val output = File(context.cacheDir, "voice_${clock()}.m4a")
        @Suppress("DEPRECATION")
        val newRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(context) else MediaRecorder()
        try {
            newRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            newRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            newRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            newRecorder.setAudioSamplingRate(SAMPLE_RATE)
            newRecorder.setAudioEncodingBitRate(BIT_RATE)
            newRecorder.setOutputFile(output.path)
            newRecorder.prepare()
            newRecorder.start()
        } catch (e: Exception) {
            newRecorder.release()
            output.delete()
            throw e
        }
        recorder = newRecorder
        file = output
        mutableState.value = State.Recording(clock())
    }

    /** Ends the recording: kept as the finished voice message, or thrown away when [cancel]. */
    fun stopRecord(cancel: Boolean = false) {
        val current = recorder ?: return
        val startedAt = (mutableState.value as? State.Recording)?.startedAtMs ?: clock()
        val stopped = runCatching { current.stop() }.isSuccess
        current.release()
        recorder = null
        val output = file
        if (cancel || !stopped || output == null) {
            deleteRecording()
        } else {
            mutableState.value = State.Finished(output, MIME_TYPE, clock() - startedAt)
        }
    }

    /** Deletes the finished (or failed) recording's file. */
    fun deleteRecording() {
        if (recorder != null) return
        file?.delete()
        file = null
        mutableState.value = State.Idle
    }

    companion object {
        const val MIME_TYPE = "audio/mp4"
        private const val SAMPLE_RATE = 48_000
        private const val BIT_RATE = 32_000
    }
}
