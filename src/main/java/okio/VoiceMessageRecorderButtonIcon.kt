package okio

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.compound.theme.ElementTheme

/**
 * The icon of the composer's voice message button (app code that the minifier moved under okio):
 * a stop mark while [isRecording], a microphone otherwise; by its compiled form.
 */
@Suppress("UNUSED_PARAMETER")
fun VoiceMessageRecorderButtonIcon(isRecording: Boolean, modifier: Modifier, composer: Composer, changed: Int) {
    ComposeUpdater.call(composer) {
        Icon(
            imageVector = if (isRecording) Icons.Filled.Stop else Icons.Filled.Mic,
            contentDescription = null,
            tint = if (isRecording) ElementTheme.colors.iconCriticalPrimary else ElementTheme.colors.iconSecondary,
            modifier = modifier,
        )
    }
}
