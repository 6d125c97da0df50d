/*
 * Builds the visual pieces of a styled profile: a wavy-bottomed cover header, an avatar framed by
 * a glow halo and gradient ring, a button gradient and a glass-panel modifier. TuBodyAvatarFrame
 * stacks its layers in one centred Box, in draw order: glow, optional premium frame, clipped
 * avatar content, then the online dot. The glow alpha and the frame stroke read the same animation
 * time, so they change together. Whether the theme is light picks the alpha values in the avatar
 * glow and in the glass modifier.
 */
package io.element.android.libraries.designsystem.components.tubody

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme

/** Forma con el borde inferior ondulado para la portada del perfil. */
val TuBodyWaveBottomShape = GenericShape { size, _ ->
    val waveHeight = size.height * 0.12f
    // The path runs clockwise from the top-left corner. The bottom edge is one cubic from right to
    // left. For height 200, waveHeight is 24, so the right side ends at y 176 and the control
    // points sit at y 152 and y 200: the curve rises on the right and dips on the left.
    moveTo(0f, 0f)
    lineTo(size.width, 0f)
    lineTo(size.width, size.height - waveHeight)
    cubicTo(
        size.width * 0.75f, size.height - 2 * waveHeight,
        size.width * 0.25f, size.height,
        0f, size.height - waveHeight,
    )
    // Closes back to the origin along the left edge.
    close()
}

/** Gradiente horizontal violeta→neón→magenta de los botones premium. */
val TuBodyPremiumButtonBrush = Brush.horizontalGradient(
    listOf(
        TuBodyPremiumColors.VioletDeep,
        TuBodyPremiumColors.Neon,
        TuBodyPremiumColors.Magenta,
    ),
)

/**
 * Avatar con anillo y glow suave siempre visibles. Si hay una frame premium
 * se dibuja encima, animada con el tiempo de [rememberTuBodyAnimationTime].
 */
@Composable
fun TuBodyAvatarFrame(
    avatarSize: Dp,
    frameId: String,
    glowName: String,
    isOnline: Boolean,
    animate: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    // For a 100dp avatar the ring is 6dp, the glow spread 24dp and the total 124dp, leaving a 12dp
    // margin on each side for the halo.
    val ringWidth = avatarSize * 0.06f
    val glowSpread = ringWidth * 4f
    val totalSize = avatarSize + glowSpread
    // This is null when no entry has this id. Keying remember on frameId redoes the lookup only
    // when the id changes.
    val frame = remember(frameId) { TuBodyPremiumFrame.entries.firstOrNull { it.id == frameId } }
    val colors = remember(frameId) { frame?.colors ?: tubodyFrameColors(frameId) }
    // A matched frame's glow overrides glowName, and any name other than gold or cyan gives Neon.
    val glowColor = frame?.glow ?: when (glowName) {
        "gold" -> TuBodyPremiumColors.Gold
        "cyan" -> TuBodyPremiumColors.Cyan
        else -> TuBodyPremiumColors.Neon
    }
    val glowAlpha = if (ElementTheme.isLightTheme) 0.35f else 0.6f

    // Both the glow's layer alpha and the frame stroke take this one time value.
    val animTime by rememberTuBodyAnimationTime(animate)

    Box(modifier = modifier.size(totalSize), contentAlignment = Alignment.Center) {
        // Glow (siempre): halo radial + anillo cónico, con respiración
        // cuando la frame anima.
        Box(
            modifier = Modifier
                .size(totalSize)
                .graphicsLayer { alpha = TuBodyBreathAlpha(animTime) }
                .drawWithCache {
                    val center = Offset(size.width / 2f, size.height / 2f)
                    // The halo keeps full glow colour out to 55% of this radius, then fades to
                    // transparent at the box edge.
                    val radius = size.minDimension / 2f
                    val halo = Brush.radialGradient(
                        colorStops = arrayOf(
                            0.55f to glowColor.copy(alpha = glowAlpha),
                            1f to Color.Transparent,
                        ),
                        center = center,
                        radius = radius,
                    )
                    val ring = Brush.sweepGradient(colors = colors, center = center)
                    val ringStroke = Stroke(width = ringWidth.toPx())
                    // The stroke is centred one ring width outside the avatar edge. With a 100dp
                    // avatar the radius is 56dp and the stroke spans 53 to 59dp, leaving a 3dp gap
                    // to the avatar and fitting inside the 62dp half-size.
                    val ringRadius = avatarSize.toPx() / 2f + ringWidth.toPx()
                    // The halo is drawn before the ring, so the ring stays on top.
                    onDrawBehind {
                        drawCircle(brush = halo, radius = radius, center = center)
                        drawCircle(brush = ring, radius = ringRadius, center = center, style = ringStroke)
                    }
                },
        )

        // Frame premium animada (encima del glow).
        if (frame != null) {
            Canvas(modifier = Modifier.size(totalSize)) {
                drawFrameStroke(frame, avatarSize.toPx(), ringWidth.toPx(), animTime)
            }
        }

        // Avatar real.
        Box(
            modifier = Modifier.size(avatarSize).clip(CircleShape),
            contentAlignment = Alignment.Center,
        ) { content() }

        if (isOnline) {
            // Esquina inferior-derecha (45°) sobre el borde del avatar.
            val onlineColors = ElementTheme.colors
            // The border is 16% of the dot width and uses the canvas background colour, which cuts
            // the dot out from the avatar beneath.
            val dot = avatarSize * 0.17f
            val overlap = dot * 0.16f
            // The Box centres the dot, so this offset moves its centre to the 45 degree point on
            // the avatar's rim: for 100dp, 50 × 0.7071 ≈ 35.4dp on each axis.
            val offset = (avatarSize.value / 2f) * 0.7071f
            Box(
                modifier = Modifier
                    .offset(x = offset.dp, y = offset.dp)
                    .size(dot)
                    .background(TuBodyPremiumColors.Online, CircleShape)
                    .border(overlap, onlineColors.bgCanvasDefault, CircleShape),
            )
        }
    }
}

/**
 * Portada de perfil con el borde inferior ondulado y un overlay de color
 * encima del contenido.
 */
@Composable
fun TuBodyCoverHeader(
    height: Dp,
    overlayColor: Color,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    // Clipping to the wave shape cuts both the content and the overlay along the wavy edge.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .clip(TuBodyWaveBottomShape),
        contentAlignment = Alignment.TopStart,
    ) {
        // The content is emitted before the overlay, so the overlay is drawn above it.
        content()
        // Overlay con gradiente hacia el color dado.
        Box(
            modifier = Modifier
                .matchParentSize()
                .drawWithCache {
                    // The gradient runs from transparent at the top to overlayColor at the bottom
                    // of the header.
                    val overlay = Brush.verticalGradient(listOf(Color.Transparent, overlayColor))
                    onDrawBehind { drawRect(brush = overlay) }
                },
        )
    }
}

/**
 * Borde glass "premium" (gradiente magenta→violeta→cian) y fondo glass.
 */
@Composable
fun Modifier.tubodyPremiumGlass(radius: Dp = 20.dp, bold: Boolean = false): Modifier {
    val isLight = ElementTheme.isLightTheme
    val shape = remember(radius) { RoundedCornerShape(radius) }
    val fill = if (isLight) Color.White.copy(alpha = 0.82f) else Color(0xFF1A1033).copy(alpha = 0.72f)
    val borderBrush = remember(isLight, bold) {
        // With bold the alpha ignores the theme. In dark mode without bold, base 0.6 gives stop
        // alphas of 0.6, 0.42 and 0.36.
        val base = if (bold) 0.95f else if (isLight) 0.4f else 0.6f
        Brush.linearGradient(
            listOf(
                TuBodyPremiumColors.Magenta.copy(alpha = base),
                TuBodyPremiumColors.Violet.copy(alpha = 0.7f * base),
                TuBodyPremiumColors.CyanDeep.copy(alpha = base * 0.6f),
            ),
        )
    }
    // The clip comes first, so the background and the border follow the rounded shape.
    return this
        .clip(shape)
        .background(fill, shape)
        .border(if (bold) 1.5.dp else 1.dp, borderBrush, shape)
}
