package io.element.android.libraries.designsystem.theme.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.FloatingActionButtonElevation
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import androidx.compose.ui.res.vectorResource
import io.element.android.libraries.designsystem.utils.runComposable

/** The icon calls by their compiled names, for code that holds the composer. */
object IconKt {
    @JvmStatic
    fun Icon_ww6aTOc_2(
        imageVector: ImageVector,
        contentDescription: String?,
        modifier: Modifier?,
        tint: Long,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = io.element.android.libraries.designsystem.theme.components.Icon_ww6aTOc_2(
        imageVector, contentDescription, modifier, tint, composer, changed, default,
    )

    fun Icon_ww6aTOc_2(
        imageVector: ImageVector,
        contentDescription: String?,
        modifier: Modifier?,
        tint: Color,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = io.element.android.libraries.designsystem.theme.components.Icon_ww6aTOc_2(
        imageVector, contentDescription, modifier, tint, composer, changed, default,
    )

    /** The icon of a vector drawable resource, loaded in the composition. */
    @JvmStatic
    fun Icon_ww6aTOc(
        resId: Int,
        contentDescription: String?,
        modifier: Modifier?,
        tint: Long,
        composer: Composer,
        changed: Int,
        default: Int,
    ) {
        composer.runComposable {
            Icon_ww6aTOc_2(ImageVector.vectorResource(resId), contentDescription, modifier, tint, composer, changed, default)
        }
    }

    @JvmStatic
    fun LinearProgressIndicator_lZ9N0xM(
        progress: Function0<Float>,
        modifier: Modifier?,
        color: Long,
        trackColor: Long,
        strokeCap: Int,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = io.element.android.libraries.designsystem.theme.components.LinearProgressIndicator_lZ9N0xM(
        progress, modifier, color, trackColor, strokeCap, composer, changed, default,
    )

    @JvmStatic
    fun LinearProgressIndicator_LxG7B9w(
        modifier: Modifier?,
        color: Long,
        trackColor: Long,
        strokeCap: Int,
        composer: Composer,
        changed: Int,
    ) = io.element.android.libraries.designsystem.theme.components.LinearProgressIndicator_LxG7B9w(
        modifier, color, trackColor, strokeCap, composer, changed,
    )

    @JvmStatic
    fun SegmentedButton(
        scope: androidx.compose.material3.SingleChoiceSegmentedButtonRowScope,
        index: Int,
        count: Int,
        enabled: Boolean,
        onClick: Function0<Unit>,
        label: String,
        modifier: Modifier?,
        interactionSource: androidx.compose.foundation.interaction.MutableInteractionSource?,
        selected: Boolean,
        composer: Composer,
        changed: Int,
    ) = io.element.android.libraries.designsystem.theme.components.SegmentedButton(
        scope, index, count, enabled, onClick, label, modifier, interactionSource, selected, composer, changed,
    )
    /**
     * The floating action button by its compiled name: bit N of [default] leaves parameter N
     * (shape 2, container colour 3, content colour 4, elevation 5) to material3's defaults.
     */
    @JvmStatic
    fun FloatingActionButton_X_z6DiA(
        onClick: Function0<*>?,
        modifier: Modifier?,
        shape: Shape?,
        containerColor: Long,
        contentColor: Long,
        elevation: FloatingActionButtonElevation?,
        interactionSource: MutableInteractionSource?,
        content: ComposableLambda?,
        composer: Composer,
        changed: Int,
        default: Int,
    ) {
        composer.runComposable {
            val container = if (default and 8 != 0) FloatingActionButtonDefaults.containerColor else Color(containerColor.toULong())
            androidx.compose.material3.FloatingActionButton(
                onClick = { onClick?.invoke() },
                modifier = modifier ?: Modifier,
                shape = if (default and 4 != 0 || shape == null) FloatingActionButtonDefaults.shape else shape,
                containerColor = container,
                contentColor = if (default and 16 != 0) contentColorFor(container) else Color(contentColor.toULong()),
                elevation = if (default and 32 != 0 || elevation == null) FloatingActionButtonDefaults.elevation() else elevation,
                interactionSource = interactionSource,
                content = { content?.invoke(currentComposer, 0) },
            )
        }
    }

    /**
     * The design system's [IconButton] by its compiled name: bit N of [default] leaves parameter N
     * (modifier 1, enabled 2, colours 3, interaction source 4) to its default; [content] is the
     * icon (a composable lambda).
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun IconButton(
        onClick: Function0<*>,
        modifier: Modifier?,
        enabled: Boolean,
        colors: androidx.compose.material3.IconButtonColors?,
        interactionSource: MutableInteractionSource?,
        content: Any?,
        composer: Composer,
        changed: Int,
        default: Int,
    ) {
        composer.runComposable {
            androidx.compose.material3.IconButton(
                onClick = { onClick.invoke() },
                modifier = if (default and 2 != 0 || modifier == null) Modifier else modifier,
                enabled = default and 4 != 0 || enabled,
                colors = if (default and 8 != 0 || colors == null) {
                    androidx.compose.material3.IconButtonDefaults.iconButtonColors(
                        contentColor = io.element.android.compound.theme.ElementTheme.colors.iconPrimary,
                        disabledContentColor = io.element.android.compound.theme.ElementTheme.colors.iconDisabled,
                    )
                } else {
                    colors
                },
                interactionSource = if (default and 16 != 0) null else interactionSource,
                content = { (content as androidx.compose.runtime.internal.ComposableLambda?)?.invoke(currentComposer, 0) },
            )
        }
    }

    /** `PasswordVisibilityToggle`, with the flags and composer first as the restart lambda calls it. */
    @JvmStatic
    fun PasswordVisibilityToggle(changed: Int, composer: Composer, modifier: Modifier, onToggle: () -> Unit, visible: Boolean) {
        composer.runComposable { PasswordVisibilityToggle(visible = visible, onToggle = onToggle, modifier = modifier) }
    }

    /**
     * material3's dropdown menu by its compiled name, in the design-system colours: bit N of
     * [default] leaves parameter N (modifier 2, offset 3, properties 4, tonal elevation 5) to its
     * default. [offset] is the packed [DpOffset] (x in the high 32 bits, y in the low ones).
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun DropdownMenu_CPRd7ms(
        expanded: Boolean,
        onDismissRequest: Function0<*>?,
        modifier: Modifier?,
        offset: Long,
        properties: PopupProperties?,
        tonalElevation: Float,
        content: ComposableLambda?,
        composer: Composer,
        changed: Int,
        default: Int,
    ) {
        composer.runComposable {
            androidx.compose.material3.DropdownMenu(
                expanded = expanded,
                onDismissRequest = { onDismissRequest?.invoke() },
                modifier = if (default and 4 != 0 || modifier == null) Modifier else modifier,
                offset = if (default and 8 != 0) DpOffset(0.dp, 0.dp) else DpOffset(Dp(Float.fromBits((offset shr 32).toInt())), Dp(Float.fromBits(offset.toInt()))),
                properties = if (default and 16 != 0 || properties == null) PopupProperties(focusable = true) else properties,
                tonalElevation = if (default and 32 != 0) 0.dp else tonalElevation.dp,
                containerColor = io.element.android.compound.theme.ElementTheme.colors.bgCanvasDefaultLevel1,
                content = { content?.invoke(this, currentComposer, 0) },
            )
        }
    }

    /**
     * [Scaffold] by its compiled name: modifier, the top bar, bottom bar, snackbar host and
     * floating button (composer lambdas), the button's position, the container and content
     * colours, the insets, the content (a composable lambda of the padding), then the composer, the
     * changed flags and the mask of arguments left at their default (bit 6: container colour, 7:
     * content colour, 8: insets). The button's position is not one of [Scaffold]'s parameters.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun Scaffold_TvnljyQ(
        modifier: Modifier?,
        topBar: Any?,
        bottomBar: Any?,
        snackbarHost: Any?,
        floatingActionButton: Any?,
        floatingActionButtonPosition: Int,
        containerColor: Any?,
        contentColor: Any?,
        contentWindowInsets: WindowInsets?,
        content: Any,
        composer: Composer,
        changed: Int,
        default: Int,
    ) {
        fun slot(lambda: Any?): @androidx.compose.runtime.Composable () -> Unit = { (lambda as androidx.compose.runtime.internal.ComposableLambda?)?.invoke(currentComposer, 0) }
        fun color(value: Any?): Color = value as? Color ?: Color((value as Long).toULong())
        composer.runComposable {
            Scaffold(
                modifier = modifier ?: Modifier,
                topBar = slot(topBar),
                bottomBar = slot(bottomBar),
                snackbarHost = slot(snackbarHost),
                floatingActionButton = slot(floatingActionButton),
                containerColor = if (default and 64 != 0) io.element.android.compound.theme.ElementTheme.colors.bgCanvasDefault else color(containerColor),
                contentColor = if (default and 128 != 0) io.element.android.compound.theme.ElementTheme.colors.textPrimary else color(contentColor),
                contentWindowInsets = if (default and 256 != 0 || contentWindowInsets == null) androidx.compose.material3.ScaffoldDefaults.contentWindowInsets else contentWindowInsets,
                content = { padding -> (content as ComposableLambda).invoke(padding, currentComposer, 0) },
            )
        }
    }

    /** [ListSectionHeader] by its compiled form; bit 1 of [default] leaves the modifier, bit 2 the divider at its default. */
    @JvmStatic
    fun ListSectionHeader(
        title: String,
        modifier: Modifier?,
        hasDivider: Boolean,
        description: Function2<Composer, Int, *>?,
        composer: Composer,
        changed: Int,
        default: Int,
    ) {
        composer.runComposable {
            ListSectionHeader(
                title = title,
                modifier = if (default and 0b10 != 0) Modifier else modifier ?: Modifier,
                hasDivider = if (default and 0b100 != 0) true else hasDivider,
                description = { description?.invoke(currentComposer, 0) },
            )
        }
    }
}
