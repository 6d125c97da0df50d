/*
 * Draws a one-row warning banner about a room member whose identity state changed. It shows a
 * message from a string resource, filled with the member's best name, followed by a text button.
 * The caller supplies both strings and the action, so the same banner can carry different
 * messages.
 */
package io.element.android.libraries.matrix.ui.room

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Text

/**
 * Tells that the identity of a member changed ([change]): the text [textId], formatted with the
 * member's name, and a button [submitTextId] that calls [onSubmitClick].
 */
@Composable
fun ViolationAlert(
    change: RoomMemberIdentityStateChange,
    @StringRes textId: Int,
    @StringRes submitTextId: Int,
    onSubmitClick: () -> Unit,
) {
    // The outer padding comes before the background, so a 16dp margin stays unpainted around the
    // rounded, critical-tinted box. The inner 12dp then pads the content inside that box.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .background(ElementTheme.colors.bgCriticalSubtle, RoundedCornerShape(8.dp))
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the message all the width the button leaves, so a long name wraps
        // instead of pushing the button out of the row.
        Text(
            text = stringResource(textId, change.member.getBestName()),
            modifier = Modifier.weight(1f),
            style = ElementTheme.typography.fontBodyMdRegular,
            color = ElementTheme.colors.textCriticalPrimary,
        )
        TextButton(onClick = onSubmitClick) {
            Text(text = stringResource(submitTextId))
        }
    }
}
