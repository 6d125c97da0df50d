/*
 * Builds an EventDebugInfoNode for one event, with clipboard and toast helpers over the
 * Robolectric application. It calls copy with the event's JSON. It then checks that the exact text
 * reaches the system clipboard and that the copied-to-clipboard message is the latest toast.
 */
package io.element.android.features.messages.impl.timeline.debug

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import com.bumble.appyx.core.modality.BuildContext
import io.element.android.libraries.androidutils.clipboard.AndroidClipboardHelper
import io.element.android.libraries.androidutils.toast.AndroidToastHelper
import io.element.android.libraries.matrix.api.core.EventId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EventDebugInfoNodeTest {
    @Test
    fun `a copied part of the event source lands on the clipboard and is confirmed`() {
        val context = RuntimeEnvironment.getApplication()
        val json = """{"type":"m.room.message","content":{"body":"Hi"}}"""
        val node = EventDebugInfoNode(
            BuildContext.root(null),
            listOf(EventDebugInfoNode.Inputs(EventId("\$event"), "Text(body=Hi)", json, null)),
            AndroidClipboardHelper(context),
            AndroidToastHelper(context),
        )

        node.copy(json)
        // Runs everything queued on the main looper, so work that copy posts there finishes before
        // the clipboard and toast are read.
        shadowOf(Looper.getMainLooper()).idle()

        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The first clip item must hold the whole JSON string unchanged.
        assertEquals(json, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(context.getString(ua.tubody.messenger.R.string.common_copied_to_clipboard), ShadowToast.getTextOfLatestToast())
    }
}
