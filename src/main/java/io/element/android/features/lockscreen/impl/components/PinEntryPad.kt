/*
 * Draws the PIN code entry: a row of pinLength dots, a three-column keypad of 1 to 9, and a last
 * row with 0 and delete. It keeps no state. The caller holds the typed text in pinEntry and
 * updates it from onDigit and onDelete. Each dot's fill is read from pinEntry's length on every
 * recomposition.
 */
package io.element.android.features.lockscreen.impl.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ua.tubody.messenger.R

/** A dot per digit of the PIN code (filled as far as typed) and a numeric keypad with "delete". */
@Composable
fun PinEntryPad(
    pinEntry: String,
    pinLength: Int,
    onDigit: (Char) -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // For pinLength 4 and pinEntry "12", dots 0 and 1 get the primary colour and dots 2
            // and 3 get outlineVariant; characters past pinLength get no dot.
            repeat(pinLength) { index ->
                Box(
                    modifier = Modifier
                        .size(16.dp)
                        .clip(CircleShape)
                        .background(if (index < pinEntry.length) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant),
                )
            }
        }
        listOf("123", "456", "789").forEach { keys ->
            Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                // Each key string is iterated as Chars, so onDigit receives the digit character
                // itself, such as '5'. The pad never caps input, so stopping at pinLength is the
                // caller's job.
                keys.forEach { key -> TextButton(onClick = { onDigit(key) }) { Text(key.toString()) } }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
            TextButton(onClick = { onDigit('0') }) { Text("0") }
            // The delete label comes from the app's string resources, while the digit labels are
            // literal text.
            TextButton(onClick = onDelete) { Text(stringResource(R.string.screen_app_lock_delete)) }
        }
    }
}
