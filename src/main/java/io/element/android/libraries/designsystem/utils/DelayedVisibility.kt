package io.element.android.libraries.designsystem.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.coroutines.delay
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * Shows [content] only once [duration] has passed since this call entered the composition, so a
 * short wait shows nothing rather than a flash of a loading indicator.
 */
@Composable
fun DelayedVisibility(
    duration: Duration = 300.milliseconds,
    content: @Composable () -> Unit,
) {
    var visible by remember { mutableStateOf(false) }
    LaunchedEffect(duration) {
        delay(duration)
        visible = true
    }
    if (visible) {
        content()
    }
}
