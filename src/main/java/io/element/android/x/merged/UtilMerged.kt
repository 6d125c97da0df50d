package io.element.android.x.merged

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.features.messages.impl.timeline.SampleBubbleText

/** App calls that the minifier merged under slf4j's `Util` (imported under that name). */
object UtilMerged {
    /**
     * A sample message bubble of the appearance preview: [text] at [textSizeSp], on the sent
     * messages' colour when [isMine], else on the received ones'. [modifier] places it (start or end).
     */
    @JvmStatic
    fun SampleBubble(textSizeSp: Int, changed: Int, composer: Composer, modifier: Modifier, text: String, isMine: Boolean) {
        ComposeUpdater.call(composer) { SampleBubbleText(text, textSizeSp, isMine, modifier) }
    }
}
