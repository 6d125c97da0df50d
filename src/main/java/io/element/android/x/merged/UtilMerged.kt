package io.element.android.x.merged

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** App calls that the minifier merged under slf4j's `Util` (imported under that name). */
object UtilMerged {
    /**
     * A sample message bubble of the appearance preview: [text] at [textSizeSp], on the sent
     * messages' colour when [isMine], else on the received ones'. [modifier] places it (start or end).
     */
    @JvmStatic
    fun SampleBubble(textSizeSp: Int, changed: Int, composer: Composer, modifier: Modifier, text: String, isMine: Boolean) {
        ComposeUpdater.call(composer) {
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
    }
}
