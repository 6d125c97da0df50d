/*
 * Exposes three settings composables as `@JvmStatic` methods that take an explicit `Composer` plus
 * `changed` and `default` ints. Each wraps a call to the ordinary composable in
 * `composer.runComposable`. It also turns loosely typed arguments into typed ones: a null modifier
 * becomes `Modifier`, untyped content becomes a composable lambda, and a star-projected option
 * list is cast to `DropdownOption`.
 */
package io.element.android.libraries.designsystem.components.preferences

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import kotlinx.collections.immutable.ImmutableList
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.components.button.BackButton
import io.element.android.libraries.designsystem.theme.components.TopAppBar
import io.element.android.libraries.designsystem.utils.runComposable

/** The settings rows by their compiled names, for code that holds the composer. */
object PreferenceRowKt {
    /** [PreferenceCategory]; bit 0 of [default] leaves out the modifier, bit 2 the top divider flag. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun PreferenceCategory(
        modifier: Modifier?,
        title: String?,
        showTopDivider: Boolean,
        content: Any,
        composer: Composer,
        changed: Int,
        default: Int,
    ) {
        // `content` must be a `ComposableLambda`, or the cast throws `ClassCastException` when the
        // body is composed. It is invoked with the column scope as receiver, the composer current
        // at that moment, and 0 as its changed bits.
        val body: @Composable ColumnScope.() -> Unit = { (content as androidx.compose.runtime.internal.ComposableLambda).invoke(this, androidx.compose.runtime.currentComposer, 0) }
        composer.runComposable {
            // Only bit 2 of `default` is read here. When set, `showTopDivider` is replaced by
            // true, the composable's own default; for example, `default = 0b100` with
            // `showTopDivider = false` still draws the divider. The modifier falls back to
            // `Modifier` only when it is null.
            PreferenceCategory(
                modifier = modifier ?: Modifier,
                title = title,
                showTopDivider = if (default and 0b100 != 0) true else showTopDivider,
                content = body,
            )
        }
    }

    /**
     * The top bar of a settings screen: [title] and a back button calling [onBackClick], enabled
     * when [enabled]; [isTransparent] lets the screen's background show through.
     */
    @JvmStatic
    fun PreferenceTopAppBar(
        title: String,
        onBackClick: () -> Unit,
        enabled: Boolean,
        isTransparent: Boolean,
        composer: Composer,
        changed: Int,
    ) {
        // Unlike `PreferencePage`'s bar, this one sets its colours. The container is transparent
        // when `isTransparent`, otherwise the canvas background, with primary text and icon
        // colours. The back button receives `enabled`.
        composer.runComposable {
            TopAppBar(
                title = title,
                navigationIcon = { BackButton(onClick = onBackClick, enabled = enabled) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = if (isTransparent) Color.Transparent else ElementTheme.colors.bgCanvasDefault,
                    titleContentColor = ElementTheme.colors.textPrimary,
                    navigationIconContentColor = ElementTheme.colors.iconPrimary,
                    actionIconContentColor = ElementTheme.colors.iconPrimary,
                ),
            )
        }
    }

    /** [DropdownTrailingContent]; its options are [DropdownOption]s. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun DropdownTrailingContent(
        selectedOption: DropdownOption?,
        options: ImmutableList<*>,
        expanded: Boolean,
        onSelectOption: Function1<DropdownOption, Unit>,
        onExpandedChange: Function1<Boolean, Unit>,
        enabled: Boolean,
        modifier: Modifier?,
        trailingIcon: ImageVector?,
        composer: Composer,
        changed: Int,
    ) {
        // The cast of `options` is unchecked. An element that isn't a `DropdownOption` passes here
        // and fails only where it is used as one, when the menu builds its items.
        composer.runComposable {
            DropdownTrailingContent(
                selectedOption = selectedOption,
                options = options as ImmutableList<DropdownOption>,
                expanded = expanded,
                onSelectOption = onSelectOption,
                onExpandedChange = onExpandedChange,
                enabled = enabled,
                modifier = modifier ?: Modifier,
                trailingIcon = trailingIcon,
            )
        }
    }
}
