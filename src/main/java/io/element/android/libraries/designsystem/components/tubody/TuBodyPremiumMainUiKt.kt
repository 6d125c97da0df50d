/*
 * Builds neon-glass Compose pieces for the premium UI: icon buttons, tiles, tab capsules, a
 * glowing plus button, a count badge and a settings row. All but the count badge paint their
 * surface through tubodyGlassSurface, which stacks optional glow rings, a fill brush and an inset
 * outline stroke behind the content in one cached draw pass. tubodyGlassCard only chooses those
 * brushes, widths and glow from theme, highlight and accent, then delegates. Most pieces read
 * ElementTheme.isLightTheme on each composition to pick light or dark brushes. Clickable pieces
 * apply clip after the glass surface, so ripple and content stay inside the shape while the glow,
 * painted by the outer modifier, can spread past the bounds.
 */
package io.element.android.libraries.designsystem.components.tubody

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.Text
import ua.tubody.messenger.R

/**
 * Brushes that depend on neither theme nor arguments are built once as file-level values and
 * shared by every call; the light and dark pairs below are chosen per call. linearGradient with
 * default offsets runs corner to corner across the drawn bounds, while the pill fill runs left to
 * right.
 */
private val VioletFill = Brush.linearGradient(TuBodyNeonAccent.Violet.fill)
private val VioletPillFill = Brush.horizontalGradient(TuBodyNeonAccent.Violet.fill)
private val MutedBadgeFill = Brush.linearGradient(
    listOf(Color(0xFF6B6680), Color(0xFF4B4660)),
)
private val PlusOutline = SolidColor(Color.White.copy(alpha = 0.45f))
private val PillSelectedOutline = SolidColor(Color.White.copy(alpha = 0.4f))
private val PillFillLight = SolidColor(Color.White.copy(alpha = 0.7f))
private val PillFillDark = SolidColor(Color(0xFF1B1235).copy(alpha = 0.62f))
private val PillOutlineLight = SolidColor(TuBodyPremiumColors.Violet.copy(alpha = 0.3f))
private val PillOutlineDark = SolidColor(TuBodyPremiumColors.Violet.copy(alpha = 0.5f))
private val TileFillLight = Brush.linearGradient(listOf(Color(0xFFF3EEFF), Color(0xFFE6DDFF)))
private val TileFillDark = Brush.linearGradient(
    listOf(Color(0xFF2E1F57).copy(alpha = 0.9f), Color(0xFF1A1236).copy(alpha = 0.9f)),
)

/**
 * Simple neon-glass circular icon button.
 */
@Composable
fun TuBodyGlassCircleButton(
    imageVector: ImageVector,
    contentDescription: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 44.dp,
) {
    // Fill and outline are remembered per theme, so a light/dark switch rebuilds them and other
    // recompositions reuse the same brushes.
    val isLight = ElementTheme.isLightTheme
    val interactionSource = remember { MutableInteractionSource() }
    val fill = remember(isLight) {
        if (isLight) {
            Brush.linearGradient(listOf(Color.White.copy(alpha = 0.92f), Color(0xFFEDE7FF).copy(alpha = 0.85f)))
        } else {
            Brush.linearGradient(listOf(Color(0xFF2A1D4D).copy(alpha = 0.78f), Color(0xFF15102A).copy(alpha = 0.7f)))
        }
    }
    val outline = remember(isLight) {
        SolidColor(TuBodyPremiumColors.Violet.copy(alpha = if (isLight) 0.35f else 0.55f))
    }
    // A corner radius of half the side turns the rounded rect into a circle, e.g. 44dp gives 22dp
    // corners; the CircleShape clip after it matches that outline, so the bounded ripple does not
    // show in the square corners.
    Box(
        modifier = modifier
            .size(size)
            .tubodyGlassSurface(cornerRadius = size / 2, fill = fill, outline = outline)
            .clip(CircleShape)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(bounded = true),
                role = Role.Button,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The fixed 22dp glyph in the default 44dp button leaves 11dp on each side.
        Icon(
            imageVector = imageVector,
            contentDescription = contentDescription,
            modifier = Modifier.size(22.dp),
            tint = ElementTheme.colors.iconPrimary,
        )
    }
}

/**
 * Rounded-square icon tile on a translucent glass plate with a violet outline.
 */
@Composable
fun TuBodyGlassIconTile(
    icon: ImageVector,
    modifier: Modifier = Modifier,
    tint: Color = ElementTheme.colors.iconPrimary,
    size: Dp = 44.dp,
) {
    val isLight = ElementTheme.isLightTheme
    val outline = remember(isLight, size) {
        SolidColor(TuBodyPremiumColors.Violet.copy(alpha = if (isLight) 0.45f else 0.6f))
    }
    // No glow arguments are passed, so glowIntensity stays 0 and the tile draws only its fill and
    // outline.
    Box(
        modifier = modifier
            .size(size)
            .tubodyGlassSurface(cornerRadius = 14.dp, fill = if (isLight) TileFillLight else TileFillDark, outline = outline),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = tint,
        )
    }
}

/**
 * Glass/neon capsule used as a tab.
 * The selected variant keeps the neon glass fill and a soft outer glow.
 */
@Composable
fun TuBodyGlassPill(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    leadingIcon: ImageVector? = null,
    height: Dp = 44.dp,
    role: Role = Role.Tab,
) {
    val isLight = ElementTheme.isLightTheme
    // Half the height as corner radius gives fully round capsule ends; the shape is remembered per
    // height and used for the clip that bounds the ripple.
    val shape = remember(height) { RoundedCornerShape(height / 2) }
    val interactionSource = remember { MutableInteractionSource() }
    val contentColor = if (selected) Color.White else ElementTheme.colors.textPrimary
    // Only the selected state passes glow arguments, so unselected pills never get glow rings; the
    // selected glow intensity is 0.4 in light theme and 0.9 in dark.
    val pillModifier = if (selected) {
        modifier.tubodyGlassSurface(
            cornerRadius = height / 2,
            fill = VioletPillFill,
            outline = PillSelectedOutline,
            glowColor = TuBodyPremiumColors.Neon,
            glowRadius = 6.dp,
            glowIntensity = if (isLight) 0.4f else 0.9f,
        ).clip(shape)
    } else {
        modifier
            .tubodyGlassSurface(
                cornerRadius = height / 2,
                fill = if (isLight) PillFillLight else PillFillDark,
                outline = if (isLight) PillOutlineLight else PillOutlineDark,
            )
            .clip(shape)
    }
    // The surface and clip come before height, clickable and padding, so the whole capsule,
    // including its 16dp side padding, is the tap target and the ripple is cut to the capsule.
    Row(
        modifier = pillModifier
            .height(height)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(bounded = true),
                role = role,
                onClick = onClick,
            )
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        // The 8dp spacer is added only with an icon, so text-only pills stay centered with no
        // leading gap.
        if (leadingIcon != null) {
            Icon(
                imageVector = leadingIcon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = contentColor,
            )
            Spacer(Modifier.width(8.dp))
        }
        // One line with ellipsis keeps long labels from growing the fixed-height capsule; the
        // selected state switches to the medium weight.
        Text(
            text = text,
            color = contentColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = if (selected) ElementTheme.typography.fontBodyLgMedium else ElementTheme.typography.fontBodyLgRegular,
        )
    }
}

/**
 * Neon "+" button with a glowing violet glass fill.
 */
@Composable
fun TuBodyGlowPlusButton(
    contentDescription: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp,
    icon: ImageVector = ImageVector.vectorResource(R.drawable.ic_compound_plus),
) {
    val isLight = ElementTheme.isLightTheme
    val interactionSource = remember { MutableInteractionSource() }
    // Unlike the circle button, size has no default and must be passed. With intensity 1 in dark
    // theme the four glow rings get alphas 0.07, 0.14, 0.21 and 0.28 from outermost to innermost;
    // in light theme 0.45 scales these to about 0.03 through 0.13.
    Box(
        modifier = modifier
            .size(size)
            .tubodyGlassSurface(
                cornerRadius = size / 2,
                fill = VioletFill,
                outline = PlusOutline,
                glowColor = TuBodyPremiumColors.Neon,
                glowRadius = 7.dp,
                glowIntensity = if (isLight) 0.45f else 1f,
            )
            .clip(CircleShape)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(bounded = true),
                role = Role.Button,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(24.dp),
            tint = Color.White,
        )
    }
}

/**
 * Gradient capsule with a number inside; counts above 99 show as "99+".
 * [muted] swaps to a grey gradient.
 */
@Composable
fun TuBodyNeonCountBadge(
    count: Long,
    modifier: Modifier = Modifier,
    muted: Boolean = false,
) {
    // Values above 99 collapse to "99+", e.g. 100 or 5000 give "99+" while 99 gives "99"; zero and
    // negative values are printed as they are.
    val text = if (count > 99) "99+" else count.toString()
    // The min size makes single digits a 24dp circle; CircleShape rounds by half the shorter side,
    // so a wider box such as one holding "99+" becomes a capsule.
    val fill = if (muted) MutedBadgeFill else VioletFill
    // Horizontal padding keeps the capsule a pill even for "99+".
    Box(
        modifier = modifier
            .defaultMinSize(minWidth = 24.dp, minHeight = 24.dp)
            .background(fill, CircleShape)
            .padding(horizontal = 6.dp),
        contentAlignment = Alignment.Center,
    ) {
        // 12sp semi-bold overrides the small medium style; one line keeps the badge growing
        // sideways rather than taller.
        Text(
            text = text,
            color = Color.White,
            maxLines = 1,
            style = ElementTheme.typography.fontBodySmMedium.copy(
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
            ),
        )
    }
}

/**
 * One settings row on a glass card ([tubodyGlassCard]). Rows with an [accent]
 * keep its neon border and glow and tint the glyph, title and chevron with it.
 * [action] renders between the label and the chevron.
 */
@Composable
fun TuBodySettingsCard(
    icon: ImageVector,
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    accent: TuBodyNeonAccent? = null,
    action: (@Composable () -> Unit)? = null,
) {
    // On accent rows the light theme tints with the second color of accent.fill and the dark theme
    // with accent.outline, so an accent used here needs at least two fill colors; rowAccent is
    // null exactly when accent is null.
    val isLight = ElementTheme.isLightTheme
    // Explicit accent tint for the glyph + heading on accent rows; default
    // rows use the dynamic theme text/icon colors.
    val rowAccent: Color? = accent?.let { if (isLight) it.fill[1] else it.outline }
    val interactionSource = remember { MutableInteractionSource() }
    // fillMaxWidth before the card spreads the glass across the whole row, and padding after
    // clickable keeps the padded area tappable. Rows with a subtitle use 10dp instead of 12dp
    // vertical padding, so the two text lines add less height.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .tubodyGlassCard(cornerRadius = 22.dp, accent = accent)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(bounded = true),
                role = Role.Button,
                onClick = onClick,
            )
            .padding(
                horizontal = 14.dp,
                vertical = if (subtitle == null) 12.dp else 10.dp,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Accent rows skip the tile and show a bare 26dp glyph in the accent tint; rowAccent is
        // non-null in that branch, so the Unspecified fallback is not reached.
        if (accent == null) {
            // Default rows sit on a square glass tile. Purely decorative: the row's
            // clickable already exposes the title as the accessible name.
            TuBodyGlassIconTile(icon = icon, modifier = Modifier)
        } else {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(26.dp),
                tint = rowAccent ?: Color.Unspecified,
            )
        }
        Spacer(Modifier.width(14.dp))
        // weight(1f) gives the text column all width left after the icon, action and chevron, so
        // long titles ellipsize instead of pushing the chevron off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                color = rowAccent ?: ElementTheme.colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = ElementTheme.typography.fontBodyLgMedium,
            )
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    color = ElementTheme.colors.textSecondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = ElementTheme.typography.fontBodySmRegular,
                )
            }
        }
        // The 6dp gap exists only with an action, so rows without one keep the chevron right after
        // the text column.
        if (action != null) {
            action()
            Spacer(Modifier.width(6.dp))
        }
        // The chevron shares the accent tint on accent rows and falls back to the secondary icon
        // color otherwise.
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_compound_chevron_right),
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = rowAccent ?: ElementTheme.colors.iconSecondary,
        )
    }
}

/**
 * Glass card background: translucent fill, gradient outline and a soft outer glow,
 * clipped to a rounded shape. An [accent] uses its own outline and glow colors.
 */
@Composable
fun Modifier.tubodyGlassCard(
    cornerRadius: Dp,
    highlighted: Boolean = false,
    accent: TuBodyNeonAccent? = null,
): Modifier {
    val isLight = ElementTheme.isLightTheme
    val shape = remember(cornerRadius) { RoundedCornerShape(cornerRadius) }
    // The style is remembered per theme, highlight flag and accent, so brushes are rebuilt only
    // when one of these changes; cornerRadius is not a key because it goes straight to the drawing
    // call.
    val style = remember(isLight, highlighted, accent) {
        // Plain cards get intensity 0 and so no glow; highlighted or accent cards glow at 0.35 in
        // light theme and 0.8 in dark.
        val glowIntensity = when {
            !highlighted && accent == null -> 0f
            isLight -> 0.35f
            else -> 0.8f
        }
        // Accent cards use a more opaque fill and a 1.2dp outline fading from the accent outline
        // color at 0.9 alpha to the last fill color at 0.6, with the glow in accent.glow.
        if (accent != null) {
            GlassCardStyle(
                SolidColor(if (isLight) Color.White.copy(alpha = 0.86f) else Color(0xFF120B26).copy(alpha = 0.78f)),
                Brush.linearGradient(
                    listOf(accent.outline.copy(alpha = 0.9f), accent.fill.last().copy(alpha = 0.6f)),
                ),
                1.2.dp,
                accent.glow,
                glowIntensity,
            )
        } else {
            // meshAlpha scales the three-stop outline: a dark, unhighlighted card gets magenta
            // 0.6, violet 0.42 and deep cyan 0.36, while a highlighted one gets 0.95, 0.665 and
            // 0.57 with a 1.5dp stroke.
            val meshAlpha = when {
                highlighted -> 0.95f
                isLight -> 0.4f
                else -> 0.6f
            }
            GlassCardStyle(
                SolidColor(if (isLight) Color.White.copy(alpha = 0.82f) else Color(0xFF1A1033).copy(alpha = 0.72f)),
                Brush.linearGradient(
                    listOf(
                        TuBodyPremiumColors.Magenta.copy(alpha = meshAlpha),
                        TuBodyPremiumColors.Violet.copy(alpha = 0.7f * meshAlpha),
                        TuBodyPremiumColors.CyanDeep.copy(alpha = meshAlpha * 0.6f),
                    ),
                ),
                if (highlighted) 1.5.dp else 1.dp,
                TuBodyPremiumColors.Neon,
                glowIntensity,
            )
        }
    }
    // The glow radius is fixed at 5dp for every card; clip comes after the surface, so content and
    // ripples are cut to the shape but the glow drawn outside it still shows.
    return tubodyGlassSurface(
        cornerRadius = cornerRadius,
        fill = style.fill,
        outline = style.outline,
        outlineWidth = style.outlineWidth,
        glowColor = style.glowColor,
        glowRadius = 5.dp,
        glowIntensity = style.glowIntensity,
    ).clip(shape)
}

/**
 * Draws a rounded glass surface behind the content: up to four stacked glow
 * layers growing outwards when a glow color, radius and intensity are set,
 * then the [fill], then the [outline] stroke inset by half its width.
 */
fun Modifier.tubodyGlassSurface(
    cornerRadius: Dp,
    fill: Brush?,
    outline: Brush?,
    outlineWidth: Dp = 1.dp,
    glowColor: Color = Color.Unspecified,
    glowRadius: Dp = 0.dp,
    glowIntensity: Float = 0f,
): Modifier = drawWithCache {
    // This block runs again only when the drawing size changes or a state it reads changes; its
    // results are captured by onDrawBehind and reused on each frame.
    val radiusPx = cornerRadius.toPx()
    val strokePx = outlineWidth.toPx()
    val halfStroke = strokePx / 2f
    val stroke = Stroke(width = strokePx)
    // A Stroke is centered on its path, so the outline rect is moved in and shrunk by half the
    // width on each side to keep the whole line inside the bounds, e.g. 100x40px with a 2px stroke
    // draws a 98x38px rect at (1,1).
    val strokeTopLeft = Offset(halfStroke, halfStroke)
    val strokeSize = Size(size.width - strokePx, size.height - strokePx)
    // The corner radius shrinks by the same half width so the stroke follows the fill's curve,
    // clamped at zero for square corners, e.g. radius 0 with half stroke 1 gives 0 instead of -1.
    val strokeRadius = CornerRadius((radiusPx - halfStroke).coerceAtLeast(0f))
    val fillRadius = CornerRadius(radiusPx)
    val glowRadiusPx = glowRadius.toPx()
    // Glow is built only when a color is set and both intensity and radius are positive; otherwise
    // the list is empty and nothing is drawn outside the bounds.
    val glowLayers = if (glowColor != Color.Unspecified && glowIntensity > 0f && glowRadiusPx > 0f) {
        (4 downTo 1).map { step ->
            val inset = -glowRadiusPx * step / 4f
            // Steps run 4 down to 1, so the outermost ring comes first with the lowest alpha; the
            // negative inset grows the rect, e.g. glowRadius 8px gives rings 8, 6, 4 and 2px
            // beyond each edge with alpha 0.07, 0.14, 0.21 and 0.28 times glowIntensity, capped at
            // 1.
            val alpha = (0.07f * glowIntensity * (5 - step)).coerceAtMost(1f)
            // Each ring's corner radius grows by the same amount as its offset so the rings stay
            // parallel to the surface, e.g. radius 22px plus 8px gives 30px.
            GlowLayer(
                glowColor.copy(alpha = alpha),
                Offset(inset, inset),
                Size(size.width - 2f * inset, size.height - 2f * inset),
                CornerRadius(radiusPx - inset),
            )
        }
    } else {
        emptyList()
    }
    // onDrawBehind paints before the content, so the composable's icons and text are drawn over
    // the surface.
    onDrawBehind {
        // Rings are drawn from largest to smallest, so their translucent colors pile up and the
        // glow is densest next to the edge.
        for (layer in glowLayers) {
            drawRoundRect(
                color = layer.color,
                topLeft = layer.topLeft,
                size = layer.size,
                cornerRadius = layer.radius,
            )
        }
        // The fill covers the full bounds with the unreduced corner radius and is drawn after the
        // glow, hiding the ring parts that lie behind the surface.
        if (fill != null) {
            drawRoundRect(brush = fill, cornerRadius = fillRadius)
        }
        // A zero outline width skips the stroke, since a Stroke of width 0 would draw a hairline
        // rather than nothing.
        if (outline != null && strokePx > 0f) {
            drawRoundRect(
                brush = outline,
                topLeft = strokeTopLeft,
                size = strokeSize,
                cornerRadius = strokeRadius,
                style = stroke,
            )
        }
    }
}
