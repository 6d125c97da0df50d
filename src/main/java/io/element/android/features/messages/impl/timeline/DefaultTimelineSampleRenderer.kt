package io.element.android.features.messages.impl.timeline

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ua.tubody.messenger.R

/**
 * Draws a short sample of a timeline (a message received and one sent) at a message text size,
 * for the screens that set the text size or a room's appearance to preview the result.
 */
class DefaultTimelineSampleRenderer {
    @Composable
    fun Render(textSizeSp: Int, modifier: Modifier = Modifier) {
        val sample = stringResource(R.string.screen_settings_message_text_size_sample)
        Column(modifier.fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            SampleBubble(sample, textSizeSp, isMine = false)
            SampleBubble(sample, textSizeSp, isMine = true)
        }
    }

    @Composable
    private fun SampleBubble(text: String, textSizeSp: Int, isMine: Boolean) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = if (isMine) Arrangement.End else Arrangement.Start) {
            SampleBubbleText(text, textSizeSp, isMine, Modifier)
        }
    }
}

/** A sample message bubble: [text] at [textSizeSp], on the sent messages' colour when [isMine], else on the received ones'. */
@Composable
internal fun SampleBubbleText(text: String, textSizeSp: Int, isMine: Boolean, modifier: Modifier) {
    Text(
        text = text,
        fontSize = textSizeSp.sp,
        modifier = modifier
            .background(
                if (isMine) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant,
                RoundedCornerShape(12.dp),
            )
            .padding(horizontal = 12.dp, vertical = 8.dp),
    )
}
