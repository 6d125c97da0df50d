/*
 * Shows a sample message at the size the slider points to, and saves only when a drag ends. While
 * dragging, the size lives in local state. On finish it is sent as SetTextSize, and the stored
 * value then flows back through state.textSize.
 */
@file:JvmName("MessageTextSizeViewUi")

package io.element.android.features.preferences.impl.messagetextsize

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.components.preferences.PreferencePage
import io.element.android.libraries.designsystem.theme.components.Slider
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.preferences.api.store.MessageTextSize
import ua.tubody.messenger.R

/** The message text size page: a sample message in the chosen size, and the slider. */
@Composable
fun MessageTextSizeView(
    state: MessageTextSizeState,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on the stored size, so a new value from the store resets the local one; the sample
    // text reads this local value and grows as the slider moves.
    var size by remember(state.textSize) { mutableFloatStateOf(state.textSize.toFloat()) }
    PreferencePage(title = stringResource(R.string.screen_settings_message_text_size_title), onBackClick = onBackClick, modifier = modifier) {
        Text(
            text = stringResource(R.string.screen_settings_message_text_size_sample),
            style = ElementTheme.typography.fontBodyLgRegular.copy(fontSize = size.sp),
            modifier = Modifier.padding(16.dp),
        )
        // The value sent is the local size truncated to an Int.
        MessageTextSizeSlider(
            value = size,
            onValueChange = { size = it },
            onValueChangeFinished = { state.eventSink(MessageTextSizeEvent.SetTextSize(size.toInt())) },
        )
    }
}

/** A slider over the allowed message sizes, one step per sp. */
@Composable
fun MessageTextSizeSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    onValueChangeFinished: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val range = MessageTextSize.range
    // steps counts the stops between the two ends. For a range of 10 to 20 it is 9, giving 11
    // positions, one per sp.
    Slider(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.padding(horizontal = 16.dp),
        valueRange = range.first.toFloat()..range.last.toFloat(),
        steps = range.last - range.first - 1,
        onValueChangeFinished = onValueChangeFinished,
    )
}
