/*
 * Paints one frame of a gift box animation into a DrawScope, sizing every shape as a fraction of
 * the canvas. A single progress value from 0 to 1 drives two phases: first the whole box rocks,
 * then the lid rises and tilts while sparks fan out above it. Layers go back to front: shadow,
 * body with shading, ribbon and outline, lid with bow, and sparks last, outside every rotation.
 */
package io.element.android.features.messages.impl.timeline.components.event

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import kotlin.math.cos
import kotlin.math.sin
import kotlin.ranges.coerceIn

/**
 * As a Function1<DrawScope, Unit>, an instance can be passed straight to Canvas onDraw. It holds
 * one fixed progress, so each new progress needs a new instance.
 */
class TuBodyExperienceTimelineViewDraw(private val accent: Color, private val primary: Color, private val secondary: Color, private val progress: Float) : Function1<DrawScope, Unit> {

    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val canvasWidth = size.width
            val canvasHeight = size.height
            // The box shakes during the first part of the animation
            val shakePx = if (progress in 0.01f..0.34f) sin(24.0f * progress * Math.PI).toFloat() * 5.5f else 0.0f
            // Then the lid opens during the rest of it
            val openProgress = ((progress - 0.32f) / 0.68f).coerceIn(0.0f, 1.0f)
            // shakePx is used as an angle in degrees: sin(24π·p)·5.5 swings between ±5.5, and p ≈
            // 0.0208 gives sin(π/2), or 5.5°. openProgress maps p from 0.32 to 1 onto 0 to 1, so p
            // = 0.66 gives 0.5. Between 0.32 and 0.34, shaking and opening overlap.
            val halfWidth = canvasWidth * 0.5f
            val shadowRadius = canvasWidth * 0.38f
            val shadowLeft = canvasWidth * 0.16f
            val shadowTop = canvasHeight * 0.82f
            val shadowWidth = canvasWidth * 0.68f
            val shadowHeight = canvasHeight * 0.14f
            // The shadow fades radially from 24% black to transparent and is drawn before the
            // rotation, so it stays still while the box rocks.
            drawOval(
                brush = Brush.radialGradient(
                    colors = listOf(Color.Black.copy(alpha = 0.24f), Color.Transparent),
                    center = Offset(halfWidth, canvasHeight * 0.9f),
                    radius = shadowRadius,
                ),
                topLeft = Offset(shadowLeft, shadowTop),
                size = Size(shadowWidth, shadowHeight),
                style = Fill,
            )
            // Everything in this block rotates by the shake angle about the horizontal centre at
            // 0.66 of the height. A zero angle leaves the drawing unchanged.
            withTransform({ rotate(degrees = shakePx, pivot = Offset(halfWidth, canvasHeight * 0.66f)) }) {
                // The body spans 0.17w to 0.83w, centred on halfWidth, and 0.4h to 0.87h.
                val bodyLeft = canvasWidth * 0.17f
                val bodyWidth = canvasWidth * 0.66f
                val bodyHeight = canvasHeight * 0.47f
                val bodyTop = canvasHeight * 0.4f
                val bodyRight = bodyLeft + bodyWidth
                val bodyBottom = bodyTop + bodyHeight
                drawRoundRect(
                    brush = Brush.linearGradient(
                        colors = listOf(primary, secondary),
                        start = Offset(bodyLeft, bodyTop),
                        end = Offset(bodyRight, bodyBottom),
                    ),
                    topLeft = Offset(bodyLeft, bodyTop),
                    size = Size(bodyWidth, bodyHeight),
                    cornerRadius = CornerRadius(16.0f, 16.0f),
                )
                drawRoundRect(
                    brush = Brush.horizontalGradient(
                        colors = listOf(Color.White.copy(alpha = 0.16f), Color.Transparent, Color.Black.copy(alpha = 0.18f)),
                        startX = bodyLeft,
                        endX = bodyRight,
                    ),
                    topLeft = Offset(bodyLeft, bodyTop),
                    size = Size(bodyWidth, bodyHeight),
                    cornerRadius = CornerRadius(16.0f, 16.0f),
                )
                // The ribbon starts at 0.45w with width 0.1w, so it is centred. The lid reuses
                // these values so that its band lines up with the body's.
                val ribbonLeft = canvasWidth * 0.45f
                val ribbonWidth = canvasWidth * 0.1f
                drawRect(
                    brush = Brush.verticalGradient(
                        colors = listOf(accent, accent.copy(alpha = 0.82f)),
                        startY = bodyTop,
                        endY = bodyBottom,
                    ),
                    topLeft = Offset(ribbonLeft, bodyTop),
                    size = Size(ribbonWidth, bodyHeight),
                )
                drawRoundRect(
                    color = Color.White.copy(alpha = 0.28f),
                    topLeft = Offset(bodyLeft, bodyTop),
                    size = Size(bodyWidth, bodyHeight),
                    cornerRadius = CornerRadius(16.0f, 16.0f),
                    style = Stroke(width = 2.0f),
                )
                // lidTop climbs from 0.26h when closed to 0.01h when fully open. Meanwhile the
                // rotation goes from 0 to −18°, which turns counter-clockwise in Compose.
                val lidTop = 0.26f * canvasHeight - 0.25f * canvasHeight * openProgress
                val lidRotation = -openProgress * 18.0f
                // The pivot sits near the lid's lower left corner, since the lid spans 0.13w to
                // 0.87w and lidTop to lidTop + 0.16h. Tilting about it lifts the right side.
                val lidCenter = Offset(canvasWidth * 0.18f, 0.15f * canvasHeight + lidTop)
                withTransform({ rotate(degrees = lidRotation, pivot = lidCenter) }) {
                    val lidLeft = canvasWidth * 0.13f
                    val lidHeight = canvasHeight * 0.16f
                    val lidWidth = canvasWidth * 0.74f
                    drawRoundRect(
                        brush = Brush.linearGradient(
                            colors = listOf(primary.copy(alpha = 0.98f), secondary),
                            start = Offset(lidLeft, lidTop),
                            end = Offset(canvasWidth * 0.87f, lidTop + lidHeight),
                        ),
                        topLeft = Offset(lidLeft, lidTop),
                        size = Size(lidWidth, lidHeight),
                        cornerRadius = CornerRadius(12.0f, 12.0f),
                    )
                    drawRoundRect(
                        color = Color.White.copy(alpha = 0.3f),
                        topLeft = Offset(lidLeft, lidTop),
                        size = Size(lidWidth, lidHeight),
                        cornerRadius = CornerRadius(12.0f, 12.0f),
                        style = Stroke(width = 1.8f),
                    )
                    drawRect(
                        color = accent,
                        topLeft = Offset(ribbonLeft, lidTop),
                        size = Size(ribbonWidth, lidHeight),
                    )
                    // The two bow rings and the white knot are drawn inside the lid rotation, so
                    // they follow its lift and tilt.
                    val outlineRadius = canvasWidth * 0.088f
                    val outlineTop = lidTop - 0.04f * canvasHeight
                    drawCircle(
                        color = accent,
                        radius = outlineRadius,
                        center = Offset(canvasWidth * 0.41f, outlineTop),
                        style = Stroke(width = 5.5f),
                    )
                    drawCircle(
                        color = accent,
                        radius = outlineRadius,
                        center = Offset(canvasWidth * 0.59f, outlineTop),
                        style = Stroke(width = 5.5f),
                    )
                    drawCircle(
                        color = Color.White.copy(alpha = 0.85f),
                        radius = canvasWidth * 0.032f,
                        center = Offset(halfWidth, lidTop - 0.01f * canvasHeight),
                    )
                }
            }
            // Sparks bursting out of the box once the lid is open
            if (openProgress > 0.05f) {
                // Sparks appear only once openProgress passes 0.05, which is progress above about
                // 0.354. Their alpha then falls from about 0.97 to 0.4.
                val burstAlpha = (1.0f - 0.6f * openProgress).coerceIn(0.0f, 1.0f)
                var index = 0
                // The eight sparks sit at −150°, −130° … −10°. Because y grows downward, their
                // negative sines place them in a fan above (halfWidth, 0.38h).
                while (index < 8) {
                    val angle = (index * 20.0f + -150.0f) * Math.PI / 180.0
                    // The fan radius grows from 0.14w to 0.48w, so openProgress 0.5 gives 0.31w.
                    // Spark size shrinks from 4.5 to 2.5 px, and even indices use the accent
                    // colour while odd ones are white.
                    val burstRadius = (openProgress * 0.34f + 0.14f) * canvasWidth
                    val x = halfWidth + (cos(angle) * burstRadius).toFloat()
                    val y = canvasHeight * 0.38f + (sin(angle) * burstRadius).toFloat()
                    val baseColor = if (index % 2 == 0) accent else Color.White
                    val sparkRadius = (4.5f - 2.0f * openProgress).coerceAtLeast(1.5f)
                    drawCircle(
                        color = baseColor.copy(alpha = burstAlpha),
                        radius = sparkRadius,
                        center = Offset(x, y),
                    )
                    index++
                }
            }
        }
    }
}
