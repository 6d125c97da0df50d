/*
 * Adapts each mail design composable to a call shape that takes the composer, changed masks and a
 * default mask. Each adapter turns null or defaulted arguments into the values chosen here, then
 * runs the real composable through ComposeUpdater.call on the given composer. Colours cross this
 * boundary as packed Long values, and colorOf turns them back into Color, with 0 meaning the theme
 * or violet colour. The changed masks are accepted but not read by any adapter.
 */
package io.element.android.features.preferences.impl.mail

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TopAppBarColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme

/**
 * The mail design pieces ([MailBanner], [MailTextField], ...) by their compiled names, for code
 * that holds the composer: each takes the composer, the changed masks and (where the piece has
 * defaults) the default mask, whose bit N marks parameter N as left to its default. Colours are
 * the packed values that the compiled colour parameters take.
 */
object TuBodyMailDesignKt {
    /**
     * The colour's packed value as a Long, the form the colour parameters below take; colorOf
     * turns it back into a Color.
     */
    @JvmField val MailIndigo: Long = io.element.android.features.preferences.impl.mail.MailIndigo.value.toLong()
    @JvmField val MailViolet: Long = io.element.android.features.preferences.impl.mail.MailViolet.value.toLong()
    @JvmField val MailDangerRed: Long = io.element.android.features.preferences.impl.mail.MailDangerRed.value.toLong()
    /**
     * Brushes and solid colours are exposed as the objects themselves, not as packed values.
     */
    @JvmField val FieldFillLight: SolidColor = io.element.android.features.preferences.impl.mail.FieldFillLight
    @JvmField val FieldFillDark: SolidColor = io.element.android.features.preferences.impl.mail.FieldFillDark
    @JvmField val FieldOutlineLight: Brush = io.element.android.features.preferences.impl.mail.FieldOutlineLight
    @JvmField val FieldOutlineDark: Brush = io.element.android.features.preferences.impl.mail.FieldOutlineDark
    @JvmField val FieldOutlineError: Brush = io.element.android.features.preferences.impl.mail.FieldOutlineError

    /**
     * Kept as a Color so that it can serve as the settings row icon's tint when none is given.
     */
    private val MailVioletColor: Color = io.element.android.features.preferences.impl.mail.MailViolet

    /**
     * Every adapter needs a composer; a null one fails with IllegalArgumentException before
     * anything is drawn.
     */
    private fun Composer?.run(content: @Composable () -> Unit) {
        ComposeUpdater.call(requireNotNull(this), content)
    }

    /**
     * Bit N set means parameter N was left to its default; for example, a mask of 0b1000 makes
     * isDefault(3) true.
     */
    private fun Int.isDefault(bit: Int) = this and (1 shl bit) != 0

    /**
     * A packed value of 0 is read as no colour given, so the fallback is used; any other value is
     * taken as the colour's packed bits.
     */
    private fun colorOf(value: Long, fallback: Color): Color = if (value == 0L) fallback else Color(value.toULong())

    @Suppress("UNCHECKED_CAST")
    private fun slot(content: Any?): (@Composable () -> Unit)? {
        // A null slot gives null, so the composable draws no trailing content. Otherwise the
        // lambda is invoked with the current composer and a changed mask of 0.
        val lambda = content as androidx.compose.runtime.internal.ComposableLambda? ?: return null
        return { lambda.invoke(currentComposer, 0) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun columnContent(content: Any?): @Composable ColumnScope.() -> Unit {
        // Unlike slot, a null lambda here still gives a content block, one that draws nothing.
        val lambda = content as androidx.compose.runtime.internal.ComposableLambda?
        return { lambda?.invoke(this, currentComposer, 0) }
    }

    @JvmStatic
    fun copyMailText(context: Context, text: String) = context.copyMailText(text)

    @JvmStatic
    fun mailTopBarColors(composer: Composer?): TopAppBarColors =
        ComposeUpdater.call(requireNotNull(composer)) { io.element.android.features.preferences.impl.mail.mailTopBarColors() }

    @JvmStatic
    fun MailBanner(
        successMessage: String?,
        errorMessage: String?,
        onDismiss: () -> Unit,
        modifier: Modifier?,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) = composer.run {
        // The default mask is not read here; only a null modifier falls back to Modifier.
        MailBanner(successMessage, errorMessage, onDismiss, modifier ?: Modifier)
    }

    @JvmStatic
    fun MailDivider(modifier: Modifier?, composer: Composer?, changed: Int) = composer.run {
        MailDivider(modifier ?: Modifier)
    }

    @JvmStatic
    fun MailEnvelopeHero_uFdPcIQ(
        modifier: Modifier?,
        size: Float,
        icon: ImageVector?,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) = composer.run {
        // The given icon is used only when it is non-null and bit 2 is clear; otherwise
        // MailEnvelopeHero's own default icon applies.
        if (icon == null || default.isDefault(2)) {
            MailEnvelopeHero(modifier = modifier ?: Modifier, size = size.dp)
        } else {
            MailEnvelopeHero(modifier = modifier ?: Modifier, size = size.dp, icon = icon)
        }
    }

    @JvmStatic
    fun MailSectionCard(
        modifier: Modifier?,
        title: String?,
        glass: Boolean,
        contentPadding: PaddingValues?,
        content: Any?,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) = composer.run {
        // glass is true only when bit 2 is clear and the passed value is true. A null
        // contentPadding becomes 14 dp horizontally and 12 dp vertically.
        MailSectionCard(
            modifier = modifier ?: Modifier,
            title = title,
            glass = !default.isDefault(2) && glass,
            contentPadding = contentPadding ?: PaddingValues(horizontal = 14.dp, vertical = 12.dp),
            content = columnContent(content),
        )
    }

    @JvmStatic
    fun MailGradientButton_au3_HiA(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier?,
        isEnabled: Boolean,
        isLoading: Boolean,
        icon: ImageVector?,
        height: Float,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) = composer.run {
        // Bit 3 set forces isEnabled true, and bit 4 set forces isLoading false. The height falls
        // back to 52 dp when bit 6 is set or the passed height is 0 or below, so a height of 0
        // with bit 6 clear still gives 52 dp.
        MailGradientButton(
            text = text,
            onClick = onClick,
            modifier = modifier ?: Modifier,
            isEnabled = default.isDefault(3) || isEnabled,
            isLoading = !default.isDefault(4) && isLoading,
            icon = icon,
            height = if (default.isDefault(6) || height <= 0f) 52.dp else height.dp,
        )
    }

    @JvmStatic
    fun MailGlassButton_UAEDBB0(
        height: Float,
        changed: Int,
        default: Int,
        contentColor: Long,
        composer: Composer?,
        modifier: Modifier?,
        icon: ImageVector?,
        text: String,
        onClick: () -> Unit,
        isEnabled: Boolean,
    ) = composer.run {
        // contentColor becomes textPrimary when bit 4 is set or the packed value is 0. The height
        // falls back to 44 dp under the same rule as the gradient button.
        MailGlassButton(
            text = text,
            onClick = onClick,
            modifier = modifier ?: Modifier,
            icon = icon,
            contentColor = if (default.isDefault(4)) {
                ElementTheme.colors.textPrimary
            } else {
                colorOf(contentColor, ElementTheme.colors.textPrimary)
            },
            isEnabled = default.isDefault(5) || isEnabled,
            height = if (default.isDefault(6) || height <= 0f) 44.dp else height.dp,
        )
    }

    @JvmStatic
    fun MailIconButton_ZfqMctQ(
        size: Float,
        changed: Int,
        default: Int,
        tint: Long,
        composer: Composer?,
        modifier: Modifier?,
        icon: ImageVector,
        contentDescription: String?,
        onClick: () -> Unit,
        glass: Boolean,
    ) = composer.run {
        // The tint falls back to iconPrimary and the size to 40 dp, while bit 6 set forces glass
        // to true.
        MailIconButton(
            icon = icon,
            contentDescription = contentDescription,
            onClick = onClick,
            modifier = modifier ?: Modifier,
            tint = if (default.isDefault(4)) {
                ElementTheme.colors.iconPrimary
            } else {
                colorOf(tint, ElementTheme.colors.iconPrimary)
            },
            size = if (default.isDefault(5) || size <= 0f) 40.dp else size.dp,
            glass = default.isDefault(6) || glass,
        )
    }

    @JvmStatic
    fun MailSettingsRow_EVJuX4I(
        icon: ImageVector,
        title: String,
        modifier: Modifier?,
        subtitle: String?,
        onClick: (() -> Unit)?,
        iconTint: Long,
        titleColor: Long,
        trailing: Any?,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) = composer.run {
        // Trailing content goes through slot, so a null trailing draws nothing. The icon tint
        // falls back to violet and the title colour to textPrimary.
        MailSettingsRow(
            icon = icon,
            title = title,
            modifier = modifier ?: Modifier,
            subtitle = subtitle,
            onClick = onClick,
            iconTint = if (default.isDefault(5)) MailVioletColor else colorOf(iconTint, MailVioletColor),
            titleColor = if (default.isDefault(6)) {
                ElementTheme.colors.textPrimary
            } else {
                colorOf(titleColor, ElementTheme.colors.textPrimary)
            },
            trailing = slot(trailing),
        )
    }

    @JvmStatic
    fun MailTextField_pU6N4AM(
        value: String,
        onValueChange: (String) -> Unit,
        label: String,
        modifier: Modifier?,
        icon: ImageVector?,
        trailing: Any?,
        singleLine: Boolean,
        minLines: Int,
        keyboardOptions: KeyboardOptions?,
        cornerRadius: Float,
        glass: Boolean,
        medium: Boolean,
        visualTransformation: VisualTransformation?,
        isError: Boolean,
        composer: Composer?,
        changed: Int,
        changed1: Int,
        default: Int,
    ) = composer.run {
        // The default bits follow this method's parameter positions: 6 singleLine, 7 minLines, 9
        // cornerRadius, 10 glass, 11 medium, 13 isError. A minLines of 0 or below becomes 1, and a
        // cornerRadius of 0 or below becomes 18 dp.
        MailTextField(
            value = value,
            onValueChange = onValueChange,
            label = label,
            modifier = modifier ?: Modifier,
            icon = icon,
            trailing = slot(trailing),
            singleLine = default.isDefault(6) || singleLine,
            minLines = if (default.isDefault(7) || minLines <= 0) 1 else minLines,
            keyboardOptions = keyboardOptions ?: KeyboardOptions.Default,
            cornerRadius = if (default.isDefault(9) || cornerRadius <= 0f) 18.dp else cornerRadius.dp,
            glass = default.isDefault(10) || glass,
            medium = !default.isDefault(11) && medium,
            visualTransformation = visualTransformation ?: VisualTransformation.None,
            isError = !default.isDefault(13) && isError,
        )
    }

    @JvmStatic
    fun MailInitialAvatar_942rkJo(
        name: String?,
        modifier: Modifier?,
        size: Float,
        muted: Boolean,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) = composer.run {
        // A null name becomes an empty string, and muted is true only when bit 3 is clear and the
        // passed value is true.
        MailInitialAvatar(
            name = name.orEmpty(),
            modifier = modifier ?: Modifier,
            size = size.dp,
            muted = !default.isDefault(3) && muted,
        )
    }
}
