package io.element.android.libraries.designsystem.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.coroutines.delay
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.nanoseconds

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

/**
 * [DelayedVisibility] by its compiled name, for code that holds the composer: [duration] is the
 * raw value of a [Duration] (its value shifted left by one, the low bit set when in milliseconds),
 * and a set bit 0 in [defaults] keeps the default duration.
 */
@JvmName("DelayedVisibility_gRj5Bb8")
fun delayedVisibilityCompiled(duration: Long, content: ComposableLambda, composer: Composer, changed: Int, defaults: Int) {
    val value = duration shr 1
    val delay = when {
        defaults and 1 != 0 -> 300.milliseconds
        duration and 1L == 0L -> value.nanoseconds
        else -> value.milliseconds
    }
    composer.runComposable {
        DelayedVisibility(delay) { content.invoke(currentComposer, 0) }
    }
}
