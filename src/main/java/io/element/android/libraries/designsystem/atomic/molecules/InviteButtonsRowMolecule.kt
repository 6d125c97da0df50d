/*
 * Lays out the two invite answers in one row, 8 dp apart, both at the medium button size. The
 * labels default to the resource strings for accept and decline. Callers may replace them, and the
 * click callbacks are passed straight through.
 */
package io.element.android.libraries.designsystem.atomic.molecules

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.ButtonSize
import io.element.android.libraries.designsystem.theme.components.OutlinedButton
import ua.tubody.messenger.R

/** The answers to an invite: decline, then accept. */
@Composable
fun InviteButtonsRowMolecule(
    onAcceptClick: () -> Unit,
    onDeclineClick: () -> Unit,
    modifier: Modifier = Modifier,
    acceptText: String = stringResource(R.string.action_accept),
    declineText: String = stringResource(R.string.action_decline),
) {
    // The row does not stretch the buttons; each keeps its own width.
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The decline button is outlined and placed first, so the filled accept button is on the
        // end side.
        OutlinedButton(text = declineText, onClick = onDeclineClick, size = ButtonSize.Medium)
        Button(text = acceptText, onClick = onAcceptClick, size = ButtonSize.Medium)
    }
}
