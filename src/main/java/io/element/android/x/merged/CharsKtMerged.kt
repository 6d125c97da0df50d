package io.element.android.x.merged

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

/** App calls that the minifier merged under stdlib's `CharsKt` (imported under that name). */
object CharsKtMerged {
    @JvmStatic
    fun `SafeChildren$lambda_3`(transitionBounds: MutableState<IntSize>, packedSize: Long) =
        io.element.android.x.merged.`SafeChildren$lambda_3`(transitionBounds, packedSize)

    @JvmStatic
    fun ForceMaxBrightness(changed: Int, composer: androidx.compose.runtime.Composer) {
        androidx.compose.runtime.ComposeUpdater.call(composer) { io.element.android.libraries.designsystem.utils.ForceMaxBrightness() }
    }

    @JvmStatic
    fun AccountInfoSeparator(changed: Int, composer: androidx.compose.runtime.Composer) {
        androidx.compose.runtime.ComposeUpdater.call(composer) {
            io.element.android.libraries.matrix.ui.components.accountinfo.AccountInfoSeparator()
        }
    }

    /**
     * A value under its [label], as the failure screen shows the reason of a call's failure; a
     * [selectable] text can be selected and copied. [defaults] bit 2 leaves the modifier unset.
     */
    @JvmStatic
    fun TextWithLabelMolecule(
        label: String,
        text: String,
        modifier: androidx.compose.ui.Modifier?,
        selectable: Boolean,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
        defaults: Int,
    ) {
        androidx.compose.runtime.ComposeUpdater.call(composer) {
            val colors = io.element.android.compound.theme.ElementTheme.colors
            androidx.compose.foundation.layout.Column(modifier = if (defaults and 4 != 0) androidx.compose.ui.Modifier else modifier ?: androidx.compose.ui.Modifier) {
                androidx.compose.material3.Text(text = label, color = colors.textSecondary)
                if (selectable) {
                    androidx.compose.foundation.text.selection.SelectionContainer { androidx.compose.material3.Text(text = text, color = colors.textPrimary) }
                } else {
                    androidx.compose.material3.Text(text = text, color = colors.textPrimary)
                }
            }
        }
    }

    /** A user's avatar ([io.element.android.libraries.designsystem.components.avatar.Avatar]) of [size]; no file shows what the flag changes. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun `UserAvatar_oilTxCY`(
        avatarData: io.element.android.libraries.designsystem.components.avatar.AvatarData,
        modifier: androidx.compose.ui.Modifier,
        contentDescription: String?,
        size: androidx.compose.ui.unit.Dp,
        flag: Boolean,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) {
        androidx.compose.runtime.ComposeUpdater.call(composer) {
            io.element.android.libraries.designsystem.components.avatar.Avatar(
                avatarData,
                io.element.android.libraries.designsystem.components.avatar.AvatarType.User,
                modifier,
                contentDescription,
                size,
            )
        }
    }
}
