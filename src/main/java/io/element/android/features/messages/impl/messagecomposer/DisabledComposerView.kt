package io.element.android.features.messages.impl.messagecomposer

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.IconButton
import io.element.android.libraries.designsystem.theme.components.IconColorButton
import io.element.android.libraries.designsystem.theme.components.IconColorButtonStyle
import ua.tubody.messenger.R

// Moved here from ComposerEmojiPickerKt.kt (out of the build), so that the join room screen's
// modifier-only composables (JoinRoomViewKtExternalSyntheticLambda38 id 7) can draw it.
@Composable
fun DisabledComposerView(
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .padding(3.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The click handler is empty and the style is Disabled. This keeps the layout of the live
        // composer without accepting input.
        IconColorButton(
            { },
            ImageVector.vectorResource(R.drawable.ic_compound_plus),
            null,
            style = IconColorButtonStyle.Disabled,
        )

        // The weight takes the width left over by the buttons. The size and minimum height keep
        // the field at 42dp tall.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(21.dp))
                .border(0.5.dp, ElementTheme.colors.borderDisabled, RoundedCornerShape(21.dp))
                .background(ElementTheme.colors.bgCanvasDisabled)
                .size(42.dp)
                .requiredHeightIn(min = 42.dp)
                .weight(1f),
        )

        Spacer(Modifier.width(8.dp))

        // With `enabled` false, the empty `onClick` is never invoked.
        IconButton(
            onClick = { },
            modifier = Modifier
                .padding(start = 2.dp)
                .size(48.dp),
            enabled = false,
        ) {
            Image(
                imageVector = Icons.AutoMirrored.Filled.Send,
                contentDescription = "Send",
            )
        }
    }
}

/** [DisabledComposerView] as decompiled code calls it, with the composer in hand. */
@Suppress("UNUSED_PARAMETER")
fun DisabledComposerView(modifier: Modifier, composer: Composer, changed: Int) {
    ComposeUpdater.call(composer) { DisabledComposerView(modifier) }
}
