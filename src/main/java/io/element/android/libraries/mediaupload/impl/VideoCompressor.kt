/*
 * Copies each audio and video track of a picked Uri into a new MP4 in the cache as a cold flow, so
 * every collection starts a fresh copy on the IO dispatcher. Progress is the current sample time
 * over the longest declared track duration. It is emitted only after rising by the preset's step,
 * and Completed follows muxer.stop. On an exception the partial file is deleted and the exception
 * rethrown; extractor and muxer are released either way.
 */
package io.element.android.libraries.mediaupload.impl

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.net.Uri
import io.element.android.libraries.preferences.api.store.VideoCompressionPreset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.io.File
import java.nio.ByteBuffer

/**
 * Writes a picked video into an MP4 file of the app's cache for upload, reporting its progress
 * as [VideoTranscodingEvent]s. The audio and video samples are copied as they are (no video
 * encoder is at hand here), so the [VideoCompressionPreset] only sets how often progress is told.
 *
 * The graph builds it through the merged factory [MetroFactory] (id 0).
 */
class VideoCompressor(private val context: Context) {
    @SuppressLint("WrongConstant")
    fun compress(uri: Uri, preset: VideoCompressionPreset): Flow<VideoTranscodingEvent> = flow {
        // The file exists before the source is opened, so an unreadable Uri still reaches the
        // catch block's delete.
        val output = File.createTempFile("video_", ".mp4", context.cacheDir)
        val extractor = MediaExtractor()
        var muxer: MediaMuxer? = null
        try {
            extractor.setDataSource(context, uri, null)
            muxer = MediaMuxer(output.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            val trackMap = HashMap<Int, Int>()
            var durationUs = 0L
            // The read buffer must hold the largest sample. It is 1 MiB unless a track declares a
            // larger KEY_MAX_INPUT_SIZE.
            var maxInput = DEFAULT_BUFFER_SIZE
            for (index in 0 until extractor.trackCount) {
                val format = extractor.getTrackFormat(index)
                val mime = format.getString(MediaFormat.KEY_MIME) ?: continue
                if (!mime.startsWith("video/") && !mime.startsWith("audio/")) continue
                extractor.selectTrack(index)
                trackMap[index] = muxer.addTrack(format)
                if (format.containsKey(MediaFormat.KEY_DURATION)) durationUs = maxOf(durationUs, format.getLong(MediaFormat.KEY_DURATION))
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) maxInput = maxOf(maxInput, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE))
            }
            // A source without audio or video fails with IllegalArgumentException and its output
            // is deleted.
            require(trackMap.isNotEmpty()) { "No audio or video track in $uri" }
            // MediaMuxer needs every addTrack call done before start.
            muxer.start()
            val buffer = ByteBuffer.allocate(maxInput)
            val info = MediaCodec.BufferInfo()
            val step = progressStep(preset)
            var lastReported = 0f
            while (true) {
                val size = extractor.readSampleData(buffer, 0)
                // A negative size means every selected track is exhausted.
                if (size < 0) break
                val track = trackMap[extractor.sampleTrackIndex]
                if (track != null) {
                    info.set(0, size, extractor.sampleTime, extractor.sampleFlags)
                    muxer.writeSampleData(track, buffer, info)
                }
                if (durationUs > 0) {
                    // Example: with a 10 s duration and STANDARD's 0.1 step, events come at about
                    // 1 s, 2 s and so on. With no declared duration, only Completed is emitted.
                    val progress = (extractor.sampleTime.toFloat() / durationUs).coerceIn(0f, 1f)
                    if (progress - lastReported >= step) {
                        lastReported = progress
                        emit(VideoTranscodingEvent.Progress(progress))
                    }
                }
                extractor.advance()
            }
            muxer.stop()
            emit(VideoTranscodingEvent.Completed(output))
        } catch (e: Exception) {
            output.delete()
            throw e
        } finally {
            // runCatching keeps a failing muxer release from masking the first exception or
            // skipping extractor.release.
            runCatching { muxer?.release() }
            extractor.release()
        }
    }.flowOn(Dispatchers.IO)

    /**
     * HIGH reports every 5%, twice as often as STANDARD and LOW at every 10%.
     */
    private fun progressStep(preset: VideoCompressionPreset) = when (preset) {
        VideoCompressionPreset.HIGH -> 0.05f
        VideoCompressionPreset.STANDARD, VideoCompressionPreset.LOW -> 0.1f
    }

    typealias MetroFactory = `VideoCompressor$MetroFactory`

    private companion object {
        const val DEFAULT_BUFFER_SIZE = 1 shl 20
    }
}
