/*
 * Entry points taking an explicit `Composer` for the premium page pieces. Each one hands its
 * composable to `ComposeUpdater.call` on that composer. Before that, it maps its raw arguments:
 * bit N of `default` picks the default of the Kotlin function's parameter N, and null arguments
 * become empty values.
 */
package io.element.android.features.preferences.impl.premium

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import io.element.android.compound.theme.ElementTheme

/**
 * The premium page's design pieces by their compiled names, for code that holds the composer
 * (the composables themselves are compiled under the facade name TuBodyPremiumPageUi): each takes
 * the composer, the changed mask and, where the piece has defaults, the default mask, whose bit N
 * marks parameter N as left to its default.
 */
object TuBodyPremiumPageKt {
    /**
     * `requireNotNull` throws `IllegalArgumentException` when the composer is null, before
     * anything is composed.
     */
    private fun Composer?.run(content: @Composable () -> Unit) {
        ComposeUpdater.call(requireNotNull(this), content)
    }

    /**
     * `and` binds tighter than `!=`. Example: default = 5 (binary 101) gives `isDefault(0)` and
     * `isDefault(2)` true, and `isDefault(1)` false.
     */
    private fun Int.isDefault(bit: Int) = this and (1 shl bit) != 0

    @JvmStatic
    fun PremiumDivider(changed: Int, default: Int, composer: Composer?, modifier: Modifier?) = composer.run {
        // A null modifier also falls back to `Modifier`, even when bit 0 is clear.
        PremiumDivider(if (default.isDefault(0)) Modifier else modifier ?: Modifier)
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun PremiumSection(
        modifier: Modifier?,
        title: String?,
        secondaryText: String?,
        enabled: Boolean,
        content: Any?,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) = composer.run {
        // When content is null, the card is drawn with an empty body.
        val body = content as androidx.compose.runtime.internal.ComposableLambda?
        PremiumSection(
            modifier = if (default.isDefault(0)) Modifier else modifier ?: Modifier,
            title = if (default.isDefault(1)) null else title,
            secondaryText = if (default.isDefault(2)) null else secondaryText,
            enabled = if (default.isDefault(3)) false else enabled,
        ) {
            body?.invoke(this, currentComposer, 0)
        }
    }

    @JvmStatic
    fun PremiumSectionTitle(changed: Int, default: Int, composer: Composer?, modifier: Modifier?, text: String?, secondaryText: String?) = composer.run {
        // Bit 0 (`text`) is not checked because `text` has no default; a null text becomes an
        // empty string.
        PremiumSectionTitle(
            text = text.orEmpty(),
            secondaryText = if (default.isDefault(1)) null else secondaryText,
            modifier = if (default.isDefault(2)) Modifier else modifier ?: Modifier,
        )
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun PremiumRow_lmFMXvc(
        vector: ImageVector?,
        text: String?,
        modifier: Modifier?,
        secondaryText: String?,
        secondaryTextMaxLines: Int,
        onClick: (() -> Unit)?,
        enabled: Boolean,
        textColor: Long,
        trailing: Any?,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) = composer.run {
        // The bits follow `PremiumRow`'s parameter order: vector 0, text 1, modifier 2, up to
        // trailing 8. `textColor` arrives as the `Color`'s packed value and is rebuilt from its
        // bits.
        val trailingLambda = if (default.isDefault(8)) null else trailing as androidx.compose.runtime.internal.ComposableLambda?
        PremiumRow(
            vector = if (default.isDefault(0)) null else vector,
            text = text.orEmpty(),
            modifier = if (default.isDefault(2)) Modifier else modifier ?: Modifier,
            secondaryText = if (default.isDefault(3)) null else secondaryText,
            secondaryTextMaxLines = if (default.isDefault(4)) 2 else secondaryTextMaxLines,
            onClick = if (default.isDefault(5)) null else onClick,
            enabled = if (default.isDefault(6)) true else enabled,
            textColor = if (default.isDefault(7)) ElementTheme.colors.textPrimary else Color(textColor.toULong()),
            trailing = trailingLambda?.let { lambda -> { lambda.invoke(currentComposer, 0) } },
        )
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun PremiumSegmentedControl(
        segments: ArrayList<*>,
        selectedIndex: Int,
        onSelect: (Int) -> Unit,
        modifier: Modifier?,
        composer: Composer?,
        changed: Int,
    ) = composer.run {
        // The cast is unchecked, so a list holding other element types fails only when a segment
        // is read.
        PremiumSegmentedControl(segments as ArrayList<PremiumSegment>, selectedIndex, onSelect, modifier ?: Modifier)
    }
}
