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
}
