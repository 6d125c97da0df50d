/*
 * Shows one timeline item in one of two states, chosen by the caller's opened flag. While closed,
 * it draws an animated gift box on a fixed 136×118 dp canvas. Once opened, it shows the text, or a
 * gift emoji when the text is blank. Each frame of the box comes from
 * TuBodyExperienceTimelineViewDraw, fed the current value of the shared animatable. Clicks on the
 * closed box go to a TuBodyMailViewClickAction built from that same animatable.
 */
package io.element.android.features.messages.impl.timeline.components.event

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.preferences.impl.mail.TuBodyMailViewClickAction
import io.element.android.libraries.designsystem.theme.components.Text
import kotlinx.coroutines.CoroutineScope
import kotlin.text.isBlank

class TuBodyExperienceTimelineViewContent(private val hasAction: Boolean, private val interactionSource: MutableInteractionSource, private val animatable: Animatable<Float, AnimationVector1D>, private val feedback: HapticFeedback, private val enabled: Boolean, private val scope: CoroutineScope, private val onClickLabel: String, private val text: String, private val primaryColor: Color, private val secondaryColor: Color, private val accentColor: Color) {

    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, opened: Boolean) {
        if (!opened) {
            // When hasAction is true, the column gets no click handling; only the false branch
            // attaches the clickable below.
            val clickModifier = if (hasAction) {
                Modifier
            } else {
                // With indication set to null, pressing draws no ripple or highlight, but the
                // caller's interaction source still receives the press events.
                Modifier.clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = remember(animatable, feedback, enabled, scope, onClickLabel) {
                        TuBodyMailViewClickAction(2, animatable, feedback, scope, onClickLabel, enabled)
                    },
                )
            }
            Column(
                modifier = clickModifier.padding(horizontal = 4.dp, vertical = 2.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Reading animatable.value during composition subscribes this block to the
                // animation's state. Each new value therefore recomposes it and rebuilds the
                // remembered draw function below.
                val progress = animatable.value
                Canvas(
                    modifier = Modifier.size(width = 136.dp, height = 118.dp),
                    onDraw = remember(progress, primaryColor, secondaryColor, accentColor) {
                        TuBodyExperienceTimelineViewDraw(accentColor, primaryColor, secondaryColor, progress)
                    },
                )
            }
        } else {
            // Fall back to a gift emoji when there is no text to show
            val label = if (text.isBlank()) "🎁" else text
            Text(
                text = label,
                modifier = Modifier.padding(vertical = 2.dp),
                color = ElementTheme.colors.textPrimary,
                style = ElementTheme.typography.fontBodyLgRegular,
            )
        }
    }
}
