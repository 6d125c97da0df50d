/*
 * Runs `VideoCompressor.compress` on content uris that Robolectric's `ShadowMediaExtractor` serves
 * from tracks registered for their data source, and collects every event. A single 320×240 AVC
 * track must end with `Completed` and an `.mp4` file in the cache directory. A source with only a
 * text track must throw `IllegalArgumentException` and leave the cache directory's file count
 * unchanged.
 */
package io.element.android.libraries.mediaupload.impl

import android.content.Context
import android.media.MediaFormat
import android.net.Uri
import io.element.android.libraries.preferences.api.store.VideoCompressionPreset
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class VideoCompressorTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun `a picked video is written into an mp4 of the cache and reported done`() = runBlocking {
        val uri = Uri.parse("content://picker/video.mp4")
        // `KEY_DURATION` is in microseconds: 1,000,000 µs is a one-second video.
        val format = MediaFormat.createVideoFormat("video/avc", 320, 240).apply { setLong(MediaFormat.KEY_DURATION, 1_000_000L) }
        // Registers a single video track with 4,096 bytes of sample data under the uri's data
        // source, which the extractor then reads instead of a real file.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(context, uri), format, ByteArray(4096) { it.toByte() })

        val events = VideoCompressor(context).compress(uri, VideoCompressionPreset.STANDARD).toList()

        // The cast fails the test unless the last event is `Completed`.
        val done = events.last() as VideoTranscodingEvent.Completed
        assertTrue(done.file.exists() && done.file.name.endsWith(".mp4") && done.file.parentFile == context.cacheDir)
    }

    @Test
    fun `a file with neither audio nor video fails and leaves no output behind`() = runBlocking {
        val uri = Uri.parse("content://picker/notes.txt")
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(context, uri), MediaFormat().apply { setString(MediaFormat.KEY_MIME, "text/plain") }, ByteArray(16))
        // Counted before the run, so any output file left behind would raise the count.
        val before = context.cacheDir.listFiles().orEmpty().size
        try {
            // `toList()` collects the whole flow, so a failure anywhere in it is thrown here.
            VideoCompressor(context).compress(uri, VideoCompressionPreset.HIGH).toList()
            fail("expected a failure")
        } catch (e: IllegalArgumentException) {
            assertTrue(e.message!!.contains("No audio or video track"))
        }
        // An equal count shows that the failed run left no file in the cache.
        assertTrue(context.cacheDir.listFiles().orEmpty().size == before)
    }
}
