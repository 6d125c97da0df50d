package io.element.android.libraries.mediaupload.impl

import android.net.Uri
import io.element.android.libraries.preferences.api.store.VideoCompressionPreset
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AndroidMediaPreProcessorTest {
    private val context = RuntimeEnvironment.getApplication()
    private val processor = AndroidMediaPreProcessor(context)
    private val compress = MediaOptimizationConfig(compressImages = true, videoCompressionPreset = VideoCompressionPreset.STANDARD)

    @Test
    fun `other media is copied as picked and the original deleted when asked`() = runBlocking {
        val original = File(context.filesDir, "note.txt").apply { writeText("hello") }
        // `getOrThrow()` fails the test if processing did not succeed; `true` is the
        // delete-original flag that the last assertion checks.
        val info = processor.process(Uri.fromFile(original), "text/plain", true, compress).getOrThrow()
        assertEquals("hello", info.file.readText())
        assertEquals("text/plain", info.mimeType)
        assertFalse(original.exists())
    }

    @Test
    fun `an unreadable uri ends as a failure`() = runBlocking {
        // The file is never created, so reading the uri fails.
        val result = processor.process(Uri.fromFile(File(context.filesDir, "missing.jpg")), "image/jpeg", false, compress)
        assertTrue(result.isFailure)
    }
}
