/*
 * Shared building blocks for premium-styled settings screens: a page shell with a gradient
 * background, a top bar and an optionally scrolling column, plus sections, rows, chips, badges,
 * dividers and a segmented control to place inside it. Selected chips and segments share one
 * violet gradient brush and white outline with a neon glow. Unselected ones pick a light or dark
 * fill and outline from ElementTheme.isLightTheme on every composition. None of these composables
 * keeps selection state: taps are only reported through caller callbacks, so callers must pass the
 * new selected flag or index back in.
 */
@file:JvmName("TuBodyPremiumPageUi")

package io.element.android.features.preferences.impl.premium

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.components.button.BackButton
import io.element.android.libraries.designsystem.components.tubody.TuBodyGlassIconTile
import io.element.android.libraries.designsystem.components.tubody.TuBodyNeonAccent
import io.element.android.libraries.designsystem.components.tubody.TuBodyPremiumColors
import io.element.android.libraries.designsystem.components.tubody.tubodyGlassCard
import io.element.android.libraries.designsystem.components.tubody.tubodyGlassSurface
import io.element.android.libraries.designsystem.theme.LocalTuBodyThemeSpec
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.Scaffold
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TopAppBar
import ua.tubody.messenger.R

/** Акцентный градиент для выбранных элементов. */
val PremiumAccentBrush: Brush =
    Brush.horizontalGradient(
        colors = TuBodyNeonAccent.Violet.fill,
    )

/** Обводка выбранного элемента. */
val SelectedOutline = SolidColor(Color.White.copy(alpha = 0.4f))

/** Заливка и обводка невыбранных элементов для светлой и тёмной темы. */
val ChipFillLight = SolidColor(Color.White.copy(alpha = 0.72f))
/**
 * Each light/dark pair is picked at composition from ElementTheme.isLightTheme by PremiumChip and
 * PremiumSegmentedControl, so a theme switch recomposes them with the other pair. The dark outline
 * uses a higher alpha (0.5) than the light one (0.3).
 */
val ChipFillDark = SolidColor(Color(0xFF1B1235).copy(alpha = 0.62f))
val ChipOutlineLight = SolidColor(TuBodyPremiumColors.Violet.copy(alpha = 0.3f))
val ChipOutlineDark = SolidColor(TuBodyPremiumColors.Violet.copy(alpha = 0.5f))

/** Плашка (бейдж) с текстом. */
@Composable
fun PremiumBadge(
    text: String,
    color: Color = TuBodyPremiumColors.Neon,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
) {
    // Unselected badges paint the accent color at 16% alpha behind text drawn in the full color.
    // Selected badges fill with the full color and switch the text to white.
    // RoundedCornerShape(50) is a percentage, so the badge stays a pill whatever the text length.
    Text(
        text = text,
        modifier = modifier
            .background(
                color = if (selected) color else color.copy(alpha = 0.16f),
                shape = RoundedCornerShape(50),
            )
            .padding(horizontal = 8.dp, vertical = 2.dp),
        color = if (selected) Color.White else color,
        maxLines = 1,
        style = ElementTheme.typography.fontBodyXsMedium,
    )
}

/** Чип с градиентным фоном, если выбран. */
@Composable
fun PremiumChip(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    height: Dp = 36.dp,
) {
    val isLight = ElementTheme.isLightTheme
    // The corner radius is half the minimum height, so a chip at the default 36.dp gets an 18.dp
    // radius and reads as a pill. The shape is keyed on height, so it is rebuilt only when height
    // changes.
    val shape = remember(height) { RoundedCornerShape(height / 2) }
    // The remembered interaction source keeps the ripple's press state across recompositions of
    // the chip.
    val interaction = remember { MutableInteractionSource() }
    // Selected chips get the accent gradient with a neon glow, weaker on light theme (intensity
    // 0.3) than on dark (0.7). Unselected chips pass only fill and outline, with no glow
    // arguments.
    val glowModifier = if (selected) {
        Modifier.tubodyGlassSurface(
            height / 2,
            PremiumAccentBrush,
            SelectedOutline,
            glowColor = TuBodyPremiumColors.Neon,
            glowRadius = 4.dp,
            glowIntensity = if (isLight) 0.3f else 0.7f,
        )
    } else {
        Modifier.tubodyGlassSurface(
            height / 2,
            if (isLight) ChipFillLight else ChipFillDark,
            if (isLight) ChipOutlineLight else ChipOutlineDark,
        )
    }
    // Modifier order matters here. The glass surface comes before clip, so clip does not cut its
    // drawing. Clip then bounds the ripple to the pill shape, and padding comes last, so it
    // shrinks only the text area, not the painted or clickable area.
    val chipModifier = modifier
        .heightIn(min = height)
        .then(glowModifier)
        .clip(shape)
        .clickable(
            interactionSource = interaction,
            indication = ripple(bounded = true),
            enabled = enabled,
            role = Role.RadioButton,
            onClick = onClick,
        )
        .padding(horizontal = 14.dp, vertical = 7.dp)

    Box(
        modifier = chipModifier,
        contentAlignment = Alignment.Center,
    ) {
        // A selected chip switches to white medium-weight text over the gradient. Unselected chips
        // use the theme's primary color at regular weight, and long labels ellipsize on one line.
        Text(
            text = text,
            color = if (selected) Color.White else ElementTheme.colors.textPrimary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = if (selected) {
                ElementTheme.typography.fontBodyMdMedium
            } else {
                ElementTheme.typography.fontBodyMdRegular
            },
        )
    }
}

/** Тонкая градиентная разделительная линия между элементами. */
@Composable
fun PremiumDivider(modifier: Modifier = Modifier) {
    // A 1.dp line that fades from transparent through violet and deep cyan back to transparent.
    // horizontalGradient spreads the four stops evenly across whatever width the line is measured
    // at.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(
                Brush.horizontalGradient(
                    listOf(
                        Color.Transparent,
                        TuBodyPremiumColors.Violet.copy(alpha = 0.28f),
                        TuBodyPremiumColors.CyanDeep.copy(alpha = 0.22f),
                        Color.Transparent,
                    ),
                ),
            ),
    )
}

/** Строка настройки с необязательной иконкой и trailing-содержимым. */
@Composable
fun PremiumRow(
    vector: ImageVector? = null,
    text: String,
    modifier: Modifier = Modifier,
    secondaryText: String? = null,
    secondaryTextMaxLines: Int = 2,
    onClick: (() -> Unit)? = null,
    enabled: Boolean = true,
    textColor: Color = ElementTheme.colors.textPrimary,
    trailing: (@Composable () -> Unit)? = null,
) {
    // Clip comes before clickable so the press ripple stays inside the 16.dp corners. The click
    // modifier is added only when onClick is non-null, so rows without a callback are neither
    // focusable nor announced as buttons, and enabled then has no effect.
    val rowModifier = modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(16.dp))
        .then(
            if (onClick != null) {
                Modifier.clickable(
                    enabled = enabled,
                    role = Role.Button,
                    onClick = onClick,
                )
            } else {
                Modifier
            },
        )
        .heightIn(min = 52.dp)
        .padding(vertical = 6.dp)

    // Items are centered vertically, so a two-line secondary text keeps the icon tile and trailing
    // content aligned to the middle of the row.
    Row(
        modifier = rowModifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon tile and its 12.dp gap appear together only when a vector is given, so rows
        // without an icon start their text flush with the card padding.
        if (vector != null) {
            TuBodyGlassIconTile(
                vector,
                tint = TuBodyPremiumColors.Violet,
                size = 38.dp,
            )
            Spacer(modifier = Modifier.width(12.dp))
        }
        // weight(1f) gives the text column all width left after the icon and trailing content.
        // Trailing items keep their natural size, and long text ellipsizes instead of pushing them
        // off.
        Column(
            modifier = Modifier.weight(1f),
        ) {
            Text(
                text = text,
                color = textColor,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = ElementTheme.typography.fontBodyLgMedium,
            )
            if (secondaryText != null) {
                Text(
                    text = secondaryText,
                    color = ElementTheme.colors.textSecondary,
                    maxLines = secondaryTextMaxLines,
                    overflow = TextOverflow.Ellipsis,
                    style = ElementTheme.typography.fontBodySmRegular,
                )
            }
        }
        // Trailing content takes precedence over the chevron, so a clickable row with a trailing
        // slot shows no chevron. A row with neither trailing content nor onClick ends at the text,
        // and only the trailing branch adds the 8.dp gap.
        if (trailing != null) {
            Spacer(modifier = Modifier.width(8.dp))
            trailing()
        } else if (onClick != null) {
            // The chevron has a null content description and is purely decorative, since the row
            // itself carries the Button role.
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_compound_chevron_right),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = ElementTheme.colors.iconSecondary,
            )
        }
    }
}

/** Секция, объединяющая заголовок и список строк. */
@Composable
fun PremiumSection(
    modifier: Modifier = Modifier,
    title: String? = null,
    secondaryText: String? = null,
    enabled: Boolean = false,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The title sits outside the glass card, 6.dp above it. secondaryText is passed only to the
    // title, so it is never shown when title is null. enabled is forwarded to tubodyGlassCard
    // unchanged and defaults to false here.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        if (title != null) {
            PremiumSectionTitle(
                text = title,
                secondaryText = secondaryText,
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .tubodyGlassCard(22.dp, enabled)
                .padding(horizontal = 14.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            content()
        }
    }
}

/**
 * The title is upper-cased with Kotlin's locale-independent uppercase(). It is colored violet on
 * light theme and neon on dark. The start and top padding of 6.dp offset it from the card below.
 */
@Composable
fun PremiumSectionTitle(
    text: String,
    secondaryText: String? = null,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(start = 6.dp, top = 6.dp),
    ) {
        Text(
            text = text.uppercase(),
            color = if (ElementTheme.isLightTheme) TuBodyPremiumColors.Violet else TuBodyPremiumColors.Neon,
            style = ElementTheme.typography.fontBodySmMedium.copy(fontWeight = FontWeight.SemiBold),
        )
        if (secondaryText != null) {
            Text(text = secondaryText, color = ElementTheme.colors.textSecondary, style = ElementTheme.typography.fontBodySmRegular)
        }
    }
}

/** Сегментированный контроллер с равными сегментами. */
@Composable
fun PremiumSegmentedControl(
    segments: ArrayList<PremiumSegment>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Every segment gets an equal share of the width through weight(1f), with 10.dp gaps between
    // segments. A selectedIndex outside 0 until segments.size leaves every segment unselected.
    val isLight = ElementTheme.isLightTheme
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        segments.forEachIndexed { index, segment ->
            val selected = index == selectedIndex
            // remember inside forEachIndexed is tied to the call's position in the loop, so each
            // interaction source stays with an index, not with a particular segment object.
            val interaction = remember { MutableInteractionSource() }
            // Segments use a fixed 20.dp corner and a stronger glow than chips: radius 6.dp,
            // intensity 0.35 on light and 0.85 on dark.
            val segmentModifier = if (selected) {
                Modifier.tubodyGlassSurface(
                    20.dp,
                    PremiumAccentBrush,
                    SelectedOutline,
                    glowColor = TuBodyPremiumColors.Neon,
                    glowRadius = 6.dp,
                    glowIntensity = if (isLight) 0.35f else 0.85f,
                )
            } else {
                Modifier.tubodyGlassSurface(
                    20.dp,
                    if (isLight) ChipFillLight else ChipFillDark,
                    if (isLight) ChipOutlineLight else ChipOutlineDark,
                )
            }
            // Tapping only calls onSelect(index); the highlight moves only once the caller passes
            // the new selectedIndex back. Each segment is at least 88.dp tall, with its icon and
            // label centered and 6.dp apart.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .heightIn(min = 88.dp)
                    .then(segmentModifier)
                    .clip(RoundedCornerShape(20.dp))
                    .clickable(
                        interactionSource = interaction,
                        indication = ripple(bounded = true),
                        role = Role.RadioButton,
                        onClick = { onSelect(index) },
                    )
                    .padding(horizontal = 8.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The icon has a null content description, so only the label text describes the
                // segment to accessibility services.
                Icon(segment.icon, null, Modifier.size(26.dp), if (selected) Color.White else TuBodyPremiumColors.Violet)
                Text(
                    text = segment.label,
                    color = if (selected) Color.White else ElementTheme.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = if (selected) ElementTheme.typography.fontBodyMdMedium else ElementTheme.typography.fontBodyMdRegular,
                )
            }
        }
    }
}

/**
 * One of the first commit's composable singletons of this page (`ComposableSingletons$TuBodyPremiumPageKt`, a Java class:
 * this file is named apart so that the compiler's own singletons do not take that name), as the composable type it is.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> firstCommitSingleton(lambda: Any): T = lambda as T

/** Оболочка экрана: фоновый градиент, шапка и прокручиваемое содержимое. */
@Composable
fun TuBodyPremiumPage(
    title: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    actions: @Composable RowScope.() -> Unit = firstCommitSingleton(`ComposableSingletons$TuBodyPremiumPageKt`.`lambda$886302395`),
    scrollable: Boolean = true,
    horizontalPadding: Dp = 16.dp,
    showBackButton: Boolean = true,
    bottomBar: (@Composable () -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val spec = LocalTuBodyThemeSpec.current
    val isLight = ElementTheme.isLightTheme
    // The gradient is remembered with spec and isLight as keys, so it is rebuilt only when the
    // theme spec or the light/dark mode changes.
    val backgroundBrush = remember(spec, isLight) {
        Brush.verticalGradient(spec.surfacePalette(isLight).ambientGradient)
    }

    // The gradient is painted on the Scaffold's own modifier and containerColor is transparent, so
    // it shows behind both the top bar and the content. The back button is left out of the top bar
    // when showBackButton is false.
    Scaffold(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundBrush),
        topBar = {
            TopAppBar(
                title = { Text(text = title) },
                navigationIcon = {
                    if (showBackButton) {
                        BackButton(onClick = onBack)
                    }
                },
                actions = actions,
            )
        },
        bottomBar = bottomBar ?: firstCommitSingleton(`ComposableSingletons$TuBodyPremiumPageKt`.`_lambda$_182487699`),
        containerColor = Color.Transparent,
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .imePadding()
                .then(if (scrollable) Modifier.verticalScroll(rememberScrollState()) else Modifier)
                .padding(horizontal = horizontalPadding)
                .then(if (bottomBar == null) Modifier.navigationBarsPadding() else Modifier)
                .padding(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Children of content are laid out in this ColumnScope, start-aligned and with 12.dp
            // between them.
            content()
        }
    }
}
