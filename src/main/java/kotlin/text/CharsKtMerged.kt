package kotlin.text

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

/** App calls that the minifier merged under stdlib's `CharsKt` (imported under that name). */
object CharsKtMerged {
    @JvmStatic
    fun `SafeChildren$lambda_3`(transitionBounds: MutableState<IntSize>, packedSize: Long) =
        kotlin.text.`SafeChildren$lambda_3`(transitionBounds, packedSize)
}
