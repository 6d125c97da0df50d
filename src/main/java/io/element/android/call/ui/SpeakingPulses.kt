package io.element.android.call.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.element.android.call.ui.theme.ElementCallTheme

/** A new pulse starts this often while the member speaks. */
private const val PULSE_INTERVAL_NANOS = 800_000_000L

/** A pulse lasts this long (see [SpeakingPulsesLambda3], which draws it). */
private const val PULSE_LIFETIME_NANOS = 1_600_000_000L

/**
 * Rings that grow from [startRadius] to [endRadius] around a speaking member's avatar: while
 * [isSpeaking], a pulse starts every 0.8 s; pulses already started play out after the member stops.
 * Called by decompiled code that holds the composer ([SpeakingPulsesLambda4] recomposes it).
 */
@Suppress("UNUSED_PARAMETER")
fun Pulses(isSpeaking: Boolean, startRadius: Dp, endRadius: Dp, composer: Composer, changed: Int) {
    ComposeUpdater.call(composer) { PulsesContent(isSpeaking, startRadius, endRadius) }
}

/**
 * The pulses around a tile's avatar while the member [isSpeaking], in [modifier]'s bounds (the
 * avatar's circle and as far again), by their compiled form ([SpeakingPulsesLambda2] 0).
 */
@Suppress("UNUSED_PARAMETER")
fun SpeakingPulses(isSpeaking: Boolean, modifier: Modifier, composer: Composer, changed: Int) {
    ComposeUpdater.call(composer) {
        Box(modifier = modifier) { PulsesContent(isSpeaking, AVATAR_RADIUS, PULSE_END_RADIUS) }
    }
}

/** The radius of a tile's avatar, where the pulses start, and how far they grow. */
private val AVATAR_RADIUS = 32.dp
private val PULSE_END_RADIUS = 56.dp

@Composable
private fun PulsesContent(isSpeaking: Boolean, startRadius: Dp, endRadius: Dp) {
    val color = ElementCallTheme.colors.borderSpeakingAvatar
    val pulses = remember { mutableStateListOf<Long>() }
    val frameTime = remember { mutableLongStateOf(0L) }
    LaunchedEffect(isSpeaking) {
        while (isSpeaking || pulses.isNotEmpty()) {
            withFrameNanos { now ->
                frameTime.longValue = now
                if (isSpeaking && (pulses.isEmpty() || now - pulses.last() >= PULSE_INTERVAL_NANOS)) {
                    pulses.add(now)
                }
                pulses.removeAll { now - it >= PULSE_LIFETIME_NANOS }
            }
        }
    }
    Canvas(modifier = Modifier.fillMaxSize(), onDraw = SpeakingPulsesLambda3(startRadius, endRadius, pulses, color, frameTime))
}
