@file:JvmName("TuBodyMailDesignUi")

/*
 * Defines the shared look of the mail screens: a colour set, fill and outline brushes, Compose
 * building blocks (banner, dialog, buttons, avatar, section card, settings row, switch, text
 * field), and plain helpers for sizes, timestamps, folder icons and clipboard copies. Most
 * components read the theme's light or dark flag during composition. They then pick the matching
 * fill and outline pair from the private brushes at the top, so those brushes are the single place
 * to retune fields and glass buttons. MailDialog is built from MailGlassButton and
 * MailGradientButton, and the text field, glass button and icon button share the same fill and
 * outline pairs. Nothing is shared between calls except shapes and interaction sources remembered
 * inside each composable. formatMailTime reads the system clock and zone, and copyMailText needs a
 * Context.
 */
package io.element.android.features.preferences.impl.mail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.components.tubody.TuBodyGlassIconTile
import io.element.android.libraries.designsystem.components.tubody.TuBodyNeonAccent
import io.element.android.libraries.designsystem.components.tubody.TuBodyPremiumColors
import io.element.android.libraries.designsystem.components.tubody.tubodyGlassCard
import io.element.android.libraries.designsystem.components.tubody.tubodyGlassSurface
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.Text
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import ua.tubody.messenger.R

/*
 * TuBodyMailDesign.kt — единый стиль почты TuBody: палитра, glass-поверхности и общие компоненты.
 * Переиспользует палитру и glass-хелперы [TuBodyNeonAccent] / [TuBodyPremiumColors].
 */

// ── Премиум-палитра почты ────────────────────────────────────────────────────

internal val MailViolet = Color(0xFF7C3AED)
/**
 * MailIndigo is the middle stop of the button gradient, the glow colour of MailGradientButton and
 * the checked track of MailSwitch, so changing it shifts all three together.
 */
internal val MailIndigo = Color(0xFF6366F1)
internal val MailBlue = Color(0xFF2563EB)
internal val MailVerifiedBlue = Color(0xFF1D9BF0)
internal val MailSuccessGreen = Color(0xFF16A34A)
internal val MailWarnAmber = Color(0xFFF59E0B)
/**
 * MailDangerRed tints the error banner, the text of destructive dialog confirms and the error
 * outline of text fields, while MailSuccessGreen tints only the success banner.
 */
internal val MailDangerRed = Color(0xFFE11D48)

/** Градиент бренда: #7C3AED → #6366F1 → #2563EB — кнопки. */
internal val MailAccentBrush = Brush.horizontalGradient(listOf(MailViolet, MailIndigo, MailBlue))

/** Диагональный градиент для аватаров — глубоко и «дорого». */
internal val MailAccentDiagonal = Brush.linearGradient(
    listOf(TuBodyPremiumColors.Magenta, MailViolet, MailBlue),
)

/** Бордер glass-поверхностей — тонкая белая кромка (как у premium-карточек). */
private val MailAccentOutline = SolidColor(Color.White.copy(alpha = 0.35f))

/** Неоновый акцент почты в палитре TuBody. */
private val MailNeonAccent = TuBodyNeonAccent(
    listOf(MailViolet, MailIndigo, MailBlue),
    Color(0xFFC7D2FE),
    MailIndigo,
)

// ── Поля ввода ───────────────────────────────────────────────────────────────

/** Заливка поля в светлой теме. */
internal val FieldFillLight = SolidColor(Color.White.copy(alpha = 0.78f))

/** Заливка поля в тёмной теме — тонированный тёмный sheet. */
internal val FieldFillDark = SolidColor(Color(0xFF140C2C).copy(alpha = 0.70f))

/**
 * This is the resting outline of fields and glass buttons in the light theme. Its alphas (0.35 and
 * 0.30) are lower than the dark pair (0.60 and 0.45), so the edge stays subtle on a pale fill.
 */
internal val FieldOutlineLight = Brush.linearGradient(
    listOf(MailViolet.copy(alpha = 0.35f), MailBlue.copy(alpha = 0.30f)),
)
/**
 * MailTextField checks isError before the theme, so this solid outline replaces both the light and
 * the dark gradient outline whenever isError is set.
 */
internal val FieldOutlineError = SolidColor(MailDangerRed.copy(alpha = 0.85f))

/** Бордер поля в покое (тёмная тема). */
internal val FieldOutlineDark = Brush.linearGradient(
    listOf(MailViolet.copy(alpha = 0.60f), MailBlue.copy(alpha = 0.45f)),
)

/**
 * Inline-баннер уведомления: ошибка или успех. Цветная плашка, тап вызывает [onDismiss].
 */
@Composable
internal fun MailBanner(
    successMessage: String?,
    errorMessage: String?,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only errorMessage decides the error case, so when both messages are set the error wins and
    // the success text is never shown.
    val isError = errorMessage != null
    // With both messages null the function returns before emitting anything and takes no space.
    // Callers can always place the banner and control visibility through the two strings.
    val text = errorMessage ?: successMessage ?: return
    val tint = if (isError) MailDangerRed else MailSuccessGreen
    // The whole row is one clickable with the button role, so a tap on the icon, the text or the
    // close mark calls onDismiss. clip comes before background and clickable so both the tint and
    // the ripple follow the 16 dp rounded corners.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(tint.copy(alpha = 0.13f))
            .clickable(role = androidx.compose.ui.semantics.Role.Button, onClick = onDismiss)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = if (isError) {
                ImageVector.vectorResource(R.drawable.ic_compound_error_solid)
            } else {
                ImageVector.vectorResource(R.drawable.ic_compound_check_circle_solid)
            },
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = tint,
        )
        Spacer(Modifier.width(10.dp))
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            style = ElementTheme.typography.fontBodySmMedium,
            color = tint,
        )
        // The close icon carries a content description for accessibility but has no click handler
        // of its own; it relies on the row's click.
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_compound_close),
            contentDescription = "Скрыть",
            modifier = Modifier.size(16.dp),
            tint = tint,
        )
    }
}

/** Премиум диалог подтверждения — фон-стекло, градиентная кнопка подтверждения. */
@Composable
internal fun MailDialog(
    title: String,
    onDismiss: () -> Unit,
    confirmText: String? = null,
    onConfirm: (() -> Unit)? = null,
    dismissText: String = "Отмена",
    isDestructive: Boolean = false,
    isConfirmEnabled: Boolean = true,
    isConfirmLoading: Boolean = false,
    content: @Composable () -> Unit,
) {
    // A back press or an outside tap goes to the same onDismiss as the dismiss button, so callers
    // handle a single close path.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .tubodyGlassCard(20.dp, true)
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(
                text = title,
                style = ElementTheme.typography.fontBodyLgMedium,
                color = ElementTheme.colors.textPrimary,
            )
            // The caller's content sits between the title and the button row, and the column gives
            // it the same 16 dp gap on both sides.
            content()
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                MailGlassButton(text = dismissText, onClick = onDismiss, modifier = Modifier.weight(1f))
                // The confirm button appears only when both confirmText and onConfirm are given.
                // With either missing, the dismiss button is alone in the row and its weight
                // stretches it to full width.
                if (confirmText != null && onConfirm != null) {
                    // Destructive confirms use the glass button with red text. That button has no
                    // spinner, so loading is folded into isEnabled: while the action runs, the
                    // button fades to half opacity and ignores taps.
                    if (isDestructive) {
                        MailGlassButton(
                            text = confirmText,
                            onClick = onConfirm,
                            modifier = Modifier.weight(1f),
                            contentColor = MailDangerRed,
                            isEnabled = isConfirmEnabled && !isConfirmLoading,
                        )
                    } else {
                        // Non-destructive confirms use the gradient button, which shows a spinner
                        // and blocks clicks itself while isLoading is true. Its height is forced
                        // to 44 dp to match the dismiss button instead of the 52 dp default.
                        MailGradientButton(
                            text = confirmText,
                            onClick = onConfirm,
                            modifier = Modifier.weight(1f),
                            isEnabled = isConfirmEnabled,
                            isLoading = isConfirmLoading,
                            height = 44.dp,
                        )
                    }
                }
            }
        }
    }
}

/** Тонкий градиентный разделитель — мягкий неоновый штрих. */
@Composable
internal fun MailDivider(modifier: Modifier = Modifier) {
    // The line is 1 dp high, and its gradient starts and ends transparent, so it fades out at both
    // edges instead of stopping abruptly.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(
                Brush.horizontalGradient(
                    listOf(
                        Color.Transparent,
                        MailViolet.copy(alpha = 0.35f),
                        MailBlue.copy(alpha = 0.35f),
                        Color.Transparent,
                    ),
                ),
            ),
    )
}

/**
 * Конверт-hero: тихое сияние под стеклянным тайлом с иконкой.
 * Сияние в тёмной теме ярче, чем в светлой.
 */
@Composable
internal fun MailEnvelopeHero(
    modifier: Modifier = Modifier,
    size: Dp,
    icon: ImageVector = ImageVector.vectorResource(R.drawable.ic_compound_email_solid),
) {
    val glowAlpha = if (ElementTheme.isLightTheme) 0.28f else 0.55f
    // The outer box is 1.5 times the tile size, so 64 dp gives 96 dp and leaves a 16 dp ring on
    // each side. In that ring, the radial glow drawn behind the tile shows as it fades to
    // transparent toward the edge.
    Box(
        modifier = modifier
            .size(size * 1.5f)
            .drawBehind {
                drawCircle(
                    brush = Brush.radialGradient(
                        listOf(MailViolet.copy(alpha = glowAlpha), Color.Transparent),
                    ),
                )
            },
        contentAlignment = Alignment.Center,
    ) {
        // The corner radius is half the tile size, which makes the tile a circle. It is filled
        // with the same diagonal gradient as the avatars and edged with a 1.5 dp translucent white
        // outline.
        Box(
            modifier = Modifier
                .size(size)
                .tubodyGlassSurface(size / 2, MailAccentDiagonal, MailAccentOutline, 1.5.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The icon takes 46% of the tile, about 29 dp in a 64 dp tile, and is always white so
            // it reads on the gradient.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(size * 0.46f),
                tint = Color.White,
            )
        }
    }
}

// ── Кнопки ───────────────────────────────────────────────────────────────────

/**
 * Стеклянная кнопка — стекло аватарки, надёжно на любой теме.
 *
 * Компактнее и уже по умолчанию — подходит и для строки кнопок (Send/Reply/Forward),
 * и для одиночной кнопки.
 */
@Composable
internal fun MailGlassButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    contentColor: Color = ElementTheme.colors.textPrimary,
    isEnabled: Boolean = true,
    height: Dp = 44.dp,
) {
    val isLight = ElementTheme.isLightTheme
    // The shape is remembered per height so recomposition reuses it. A radius of height / 2 makes
    // a full pill and matches the radius given to the glass surface, so the ripple clip and the
    // drawn surface line up.
    val shape = remember(height) { RoundedCornerShape(height / 2) }
    val interactionSource = remember { MutableInteractionSource() }
    // Alpha is applied before the surface, so a disabled button fades fill, outline and label
    // together to half opacity. clickable receives the same isEnabled, so the faded button also
    // ignores taps.
    Row(
        modifier = modifier
            .height(height)
            .alpha(if (isEnabled) 1f else 0.5f)
            .tubodyGlassSurface(
                height / 2,
                if (isLight) FieldFillLight else FieldFillDark,
                if (isLight) FieldOutlineLight else FieldOutlineDark,
            )
            .clip(shape)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                enabled = isEnabled,
                role = Role.Button,
                onClick = onClick,
            )
            .padding(horizontal = 14.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) {
            // Иконка при цвете по умолчанию окрашивается в фирменный фиолетовый.
            val iconTint = if (contentColor == ElementTheme.colors.textPrimary) MailViolet else contentColor
            // The default-colour check compares colour values, so a caller who passes textPrimary
            // explicitly also gets the violet icon, while any other colour tints icon and label
            // alike.
            Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = iconTint)
            Spacer(Modifier.width(6.dp))
        }
        // The label is capped at one line with an ellipsis, so a narrow weighted button in a row
        // truncates its text instead of overflowing its fixed height.
        Text(
            text = text,
            color = contentColor,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = ElementTheme.typography.fontBodyMdMedium,
        )
    }
}

/** Градиентная кнопка с неоновым свечением — основное действие. */
@Composable
internal fun MailGradientButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    isLoading: Boolean = false,
    icon: ImageVector? = null,
    height: Dp = 52.dp,
) {
    val isLight = ElementTheme.isLightTheme
    val shape = remember(height) { RoundedCornerShape(height / 2) }
    val interactionSource = remember { MutableInteractionSource() }
    // The glow is 0 when disabled, 0.95 in the dark theme and 0.45 in the light theme, so the halo
    // never shows on an inactive button.
    val glowAlpha = if (!isEnabled) 0f else if (!isLight) 0.95f else 0.45f
    // Enabled and loading act separately here. A loading button keeps full alpha and glow, but its
    // clickable is off, so repeated taps cannot fire onClick again while work runs.
    Row(
        modifier = modifier
            .height(height)
            .alpha(if (isEnabled) 1f else 0.45f)
            .tubodyGlassSurface(
                height / 2,
                MailAccentBrush,
                MailAccentOutline,
                glowColor = MailIndigo,
                glowRadius = 7.dp,
                glowIntensity = glowAlpha,
            )
            .clip(shape)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                enabled = isEnabled && !isLoading,
                role = Role.Button,
                onClick = onClick,
            )
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The spinner plus its spacer take 28 dp, the same as an icon plus its spacer, so a button
        // with an icon keeps its width when loading starts or stops.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                strokeWidth = 2.dp,
                color = Color.White,
            )
            Spacer(Modifier.width(10.dp))
        } else if (icon != null) {
            Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = Color.White)
            Spacer(Modifier.width(8.dp))
        }
        Text(
            text = text,
            color = Color.White,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = ElementTheme.typography.fontBodyLgMedium.copy(fontWeight = FontWeight.SemiBold),
        )
    }
}

/**
 * This is a round, icon-only button of the given size, 40 dp by default, with the field fill and
 * outline when glass is true, or just a circular ripple target when it is false. Unlike the other
 * buttons it has no enabled flag, so it always responds to taps. The icon is drawn at half the
 * button size, 20 dp at the default.
 */
@Composable
internal fun MailIconButton(
    icon: ImageVector,
    contentDescription: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    tint: Color = ElementTheme.colors.iconPrimary,
    size: Dp = 40.dp,
    glass: Boolean = true,
) {
    val isLight = ElementTheme.isLightTheme
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = modifier
            .size(size)
            .then(
                if (glass) {
                    Modifier.tubodyGlassSurface(
                        size / 2,
                        if (isLight) FieldFillLight else FieldFillDark,
                        if (isLight) FieldOutlineLight else FieldOutlineDark,
                    )
                } else {
                    Modifier
                },
            )
            .clip(CircleShape)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                role = Role.Button,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Icon(imageVector = icon, contentDescription = contentDescription, modifier = Modifier.size(size * 0.5f), tint = tint)
    }
}

// ── Аватар ───────────────────────────────────────────────────────────────────

/** Круглый аватар с инициалом и неоновым градиентом — палитра TuBody, без цветных пачек. */
@Composable
internal fun MailInitialAvatar(
    name: String,
    modifier: Modifier = Modifier,
    size: Dp,
    muted: Boolean = false,
) {
    // The initial is the first letter or digit after trimming, upper-cased: '  anna' gives 'A' and
    // '.42' gives '4'. A name with no letter or digit, including an empty one, falls back to '@'.
    val initial = name.trim().firstOrNull { it.isLetterOrDigit() }?.uppercaseChar()?.toString() ?: "@"
    // muted only lowers the opacity to 0.72. The circle uses the same diagonal gradient as the
    // envelope hero tile.
    Box(
        modifier = modifier
            .size(size)
            .alpha(if (muted) 0.72f else 1f)
            .background(MailAccentDiagonal, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = initial,
            color = Color.White,
            style = ElementTheme.typography.fontBodyLgMedium.copy(fontWeight = FontWeight.SemiBold),
        )
    }
}

// ── Карточка раздела ─────────────────────────────────────────────────────────

/** Секция: glass-карточка с необязательным заголовком. */
@Composable
internal fun MailSectionCard(
    modifier: Modifier = Modifier,
    title: String? = null,
    glass: Boolean = false,
    contentPadding: PaddingValues = PaddingValues(horizontal = 14.dp, vertical = 12.dp),
    content: @Composable ColumnScope.() -> Unit,
) {
    // glass goes straight to tubodyGlassCard with the same 20 dp radius the dialog uses. It
    // defaults to false here, while MailDialog always passes true.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .tubodyGlassCard(20.dp, glass)
            .padding(contentPadding),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The optional title becomes the first child of the column, so the 10 dp spacing also
        // separates it from the content.
        if (title != null) {
            Text(
                text = title,
                style = ElementTheme.typography.fontBodySmMedium,
                color = ElementTheme.colors.textSecondary,
            )
        }
        content()
    }
}

/**
 * This settings-list row has a 38 dp icon tile, a one-line title and an optional two-line subtitle
 * filling the remaining width, and an optional trailing slot. It is clickable only when onClick is
 * given, and clip precedes clickable so the ripple keeps 14 dp corners. A trailing slot takes the
 * chevron's place, so a row with a switch shows no chevron even when clickable.
 */
@Composable
internal fun MailSettingsRow(
    icon: ImageVector,
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    onClick: (() -> Unit)? = null,
    iconTint: Color = MailViolet,
    titleColor: Color = ElementTheme.colors.textPrimary,
    trailing: (@Composable () -> Unit)? = null,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .then(if (onClick != null) Modifier.clickable(role = Role.Button, onClick = onClick) else Modifier)
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TuBodyGlassIconTile(icon = icon, tint = iconTint, size = 38.dp)
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
            Text(
                text = title,
                style = ElementTheme.typography.fontBodyLgMedium,
                color = titleColor,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    style = ElementTheme.typography.fontBodySmRegular,
                    color = ElementTheme.colors.textSecondary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        when {
            trailing != null -> {
                Spacer(Modifier.width(8.dp))
                trailing()
            }
            // The chevron appears only on clickable rows without a trailing slot. A row with
            // neither ends at the text column.
            onClick != null -> Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_compound_chevron_right),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = ElementTheme.colors.iconSecondary,
            )
        }
    }
}

/**
 * This is a Material switch with a white thumb and an indigo track when on. Only the checked
 * colours are overridden, so the off state keeps the library defaults.
 */
@Composable
internal fun MailSwitch(checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        colors = SwitchDefaults.colors(
            checkedThumbColor = Color.White,
            checkedTrackColor = MailIndigo,
            checkedBorderColor = Color.Transparent,
        ),
    )
}

// ── Поле ввода (премиум) ─────────────────────────────────────────────────────

/**
 * Премиум-поле ввода на [BasicTextField]: стеклянная подложка, фиолетовый курсор.
 * Плейсхолдер и значение в одной строке. Одна реализация для всей почты.
 */
@Composable
internal fun MailTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    trailing: (@Composable () -> Unit)? = null,
    singleLine: Boolean = true,
    minLines: Int = 1,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    cornerRadius: Dp = 18.dp,
    glass: Boolean = true,
    medium: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    isError: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
) {
    val isLight = ElementTheme.isLightTheme
    // medium changes the weight of both the typed value and the placeholder, since the placeholder
    // reuses baseStyle without the fixed text colour.
    val baseStyle = if (medium) ElementTheme.typography.fontBodyLgMedium else ElementTheme.typography.fontBodyLgRegular
    // The text colour is fixed to textPrimary and the cursor to violet. visualTransformation only
    // changes what is drawn, so onValueChange still receives the raw text, for example an unmasked
    // password.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = baseStyle.copy(color = ElementTheme.colors.textPrimary),
        keyboardOptions = keyboardOptions,
        singleLine = singleLine,
        minLines = minLines,
        maxLines = maxLines,
        visualTransformation = visualTransformation,
        cursorBrush = SolidColor(MailViolet),
        decorationBox = { inner ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(
                        if (glass) {
                            Modifier.tubodyGlassSurface(
                                cornerRadius,
                                if (isLight) FieldFillLight else FieldFillDark,
                                when {
                                    // The error outline is checked before the theme. With glass
                                    // false no surface is drawn at all, so isError then has no
                                    // visible effect.
                                    isError -> FieldOutlineError
                                    isLight -> FieldOutlineLight
                                    else -> FieldOutlineDark
                                },
                            )
                        } else {
                            Modifier
                        },
                    )
                    .padding(
                        start = if (icon != null) 12.dp else 18.dp,
                        end = if (trailing != null) 12.dp else 18.dp,
                        top = 14.dp,
                        bottom = 14.dp,
                    ),
                verticalAlignment = if (singleLine) Alignment.CenterVertically else Alignment.Top,
            ) {
                // In the dark theme the placeholder is white at 0.68 alpha instead of
                // textSecondary. The leading icon uses the same colour while the field is empty
                // and turns violet as soon as text is typed.
                val placeholderColor = if (isLight) ElementTheme.colors.textSecondary else Color.White.copy(alpha = 0.68f)
                if (icon != null) {
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = if (value.isEmpty()) placeholderColor else MailViolet,
                    )
                    Spacer(Modifier.width(10.dp))
                }
                // The weighted box stacks the placeholder and the editable text in the same spot,
                // so the label sits exactly where typing starts and vanishes with the first
                // character.
                Box(modifier = Modifier.weight(1f)) {
                    if (value.isEmpty()) {
                        Text(
                            text = label,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            style = baseStyle,
                            color = placeholderColor,
                        )
                    }
                    inner() // курсор и текст поверх плейсхолдера
                }
                // The trailing slot comes after the weighted box, so it keeps its own width and
                // the text area shrinks instead. The end padding drops from 18 to 12 dp when it is
                // present, just as the start padding does for a leading icon.
                if (trailing != null) {
                    Spacer(Modifier.width(8.dp))
                    trailing()
                }
            }
        },
    )
}

// ── Общие хелперы почты ──────────────────────────────────────────────────────

/** Копирует текст в буфер обмена и показывает подсказку. */
internal fun Context.copyMailText(text: String) {
    // The clip is plain text under a fixed label, and a short toast with a fixed message confirms
    // the copy. As an extension on Context, it can be called from an activity or with a Context
    // obtained inside Compose.
    val clip = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clip.setPrimaryClip(ClipData.newPlainText("TuBody Mail", text))
    Toast.makeText(this, "Адрес скопирован", Toast.LENGTH_SHORT).show()
}

/** Сколько «занято» письмо: «512 КБ», «3.1 МБ». */
internal fun formatMailSize(bytes: Long): String = when {
    // The thresholds use binary units, and the text is formatted in Locale.ROOT with one decimal,
    // so the separator is always a dot. For example, 3250585 bytes is 3.099 megabytes and prints
    // 3.1 МБ.
    bytes >= 1024 * 1024 * 1024 -> "%.1f ГБ".format(Locale.ROOT, bytes / (1024.0 * 1024 * 1024))
    // Below a megabyte, the value is whole kilobytes by integer division, raised to at least 1.
    // Anything under 2048 bytes, including zero, shows 1 КБ, and 524288 bytes shows 512 КБ.
    bytes >= 1024 * 1024 -> "%.1f МБ".format(Locale.ROOT, bytes / (1024.0 * 1024))
    else -> "${(bytes / 1024).coerceAtLeast(1)} КБ"
}

/**
 * Время письма по-человечески: сегодня — «HH:mm», этим годом — «15 мая», раньше —
 * «12.03.2024». При [withWeekday] к дате дописывается время («15 мая, 14:05»).
 */
internal fun formatMailTime(iso: String, withWeekday: Boolean): String {
    // OffsetDateTime.parse needs an offset, so text without one, or otherwise unparsable, falls
    // back. Strings of at least 16 characters are cut to characters 5 through 15 with T replaced
    // by a space, turning yyyy-MM-ddTHH:mm:ss into MM-dd HH:mm. Shorter strings are returned
    // unchanged.
    val instant = runCatching { OffsetDateTime.parse(iso) }.getOrNull()
        ?: return if (iso.length >= 16) iso.substring(5, 16).replace("T", " ") else iso
    // The instant is moved into the device zone, and today is taken in that same zone. A message
    // is therefore judged by the local calendar day, not the day in the sender's offset.
    val zone = ZoneId.systemDefault()
    val local = instant.atZoneSameInstant(zone)
    val today = LocalDate.now(zone)
    val locale = Locale.forLanguageTag("ru")
    val time = local.format(DateTimeFormatter.ofPattern("HH:mm", locale))
    // Only the local calendar day decides the branch: today gives just the time, another day this
    // year gives day and abbreviated month, and older years give the full numeric date.
    // withWeekday appends the time only in the last two cases.
    return when {
        local.toLocalDate() == today -> time
        local.year == today.year -> {
            // trimEnd drops any trailing dot the Russian locale puts on the abbreviated month, so
            // the short date ends on the month text.
            val date = local.format(DateTimeFormatter.ofPattern("d MMM", locale)).trimEnd('.')
            if (withWeekday) "$date, $time" else date
        }
        else -> {
            // Older dates use a numeric pattern with a zero-padded day and month and a four-digit
            // year, so their width stays the same whatever the month.
            val date = local.format(DateTimeFormatter.ofPattern("dd.MM.yyyy", locale))
            if (withWeekday) "$date, $time" else date
        }
    }
}

/** Системные папки — узнаваемые Compound-иконки вместо безликой папки. */
@Composable
internal fun mailFolderIcon(type: String?): ImageVector = when (type?.lowercase(Locale.ROOT)) {
    "inbox" -> ImageVector.vectorResource(R.drawable.ic_compound_email)
    "drafts" -> ImageVector.vectorResource(R.drawable.ic_compound_edit)
    "sent" -> ImageVector.vectorResource(R.drawable.ic_compound_send)
    "trash" -> ImageVector.vectorResource(R.drawable.ic_compound_delete)
    "junk" -> ImageVector.vectorResource(R.drawable.ic_compound_warning)
    "archive" -> ImageVector.vectorResource(R.drawable.ic_compound_export_archive)
    "flagged" -> ImageVector.vectorResource(R.drawable.ic_compound_favourite)
    else -> ImageVector.vectorResource(R.drawable.ic_compound_folder)
}

/** Прозрачная шапка — без фона. */
@Composable
internal fun mailTopBarColors(): TopAppBarColors = TopAppBarDefaults.topAppBarColors(
    containerColor = Color.Transparent,
    scrolledContainerColor = Color.Transparent,
)
