/*
 * Wraps the design system's switch row and orientation lock in the forms the merged callers use,
 * which pass the composer and flag masks as extra arguments. Each method runs the library
 * composable through ComposeUpdater.call with the given composer. Null arguments fall back to the
 * library defaults, and only bit 6 of the default mask is read.
 */
package io.element.android.x.merged

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.components.list.ListItemContent
import io.element.android.libraries.designsystem.components.list.SwitchListItem
import io.element.android.libraries.designsystem.theme.components.ListItemStyle

/** App calls that the minifier merged under stdlib's `RegexKt`. */
object RegexKtMerged {
    /** [SwitchListItem]; bit 6 of [defaults] leaves `enabled` at its default (true). */
    @JvmStatic
    fun SwitchListItem(
        headline: String,
        value: Boolean,
        onChange: Function1<Boolean, Unit>,
        modifier: Modifier?,
        supportingText: String?,
        leadingContent: ListItemContent?,
        enabled: Boolean,
        style: ListItemStyle?,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        ComposeUpdater.call(composer) {
            // With named arguments this resolves to the imported library composable, not this
            // method. A null modifier becomes Modifier and a null style becomes
            // ListItemStyle.Default. For example, defaults = 64 forces enabled to true, while
            // defaults = 0 passes the caller's enabled through.
            SwitchListItem(
                headline = headline,
                value = value,
                onChange = onChange,
                modifier = modifier ?: Modifier,
                supportingText = supportingText,
                leadingContent = leadingContent,
                enabled = if (defaults and 0b100_0000 != 0) true else enabled,
                style = style ?: ListItemStyle.Default,
            )
        }
    }

    @JvmStatic
    fun ForceOrientation(changed: Int, composer: Composer) {
        // The name is written in full because the bare name here would mean this object's own
        // method, and changed is not read.
        ComposeUpdater.call(composer) { io.element.android.libraries.designsystem.utils.ForceOrientation() }
    }
}
