package androidx.compose.material3

import androidx.compose.foundation.gestures.DraggableAnchorsConfig
import kotlin.math.max

/**
 * The sheet's anchors for a measured height ([BottomSheetKtLambda15] id 0): hidden below the
 * [fullHeight], half open when the sheet is taller than half of it (unless the state skips that
 * stop), fully open with its top [sheetHeight] above the bottom.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class BottomSheetKtLambda4(
    private val fullHeight: Float,
    private val state: SheetState,
    private val sheetHeight: Float,
) : (DraggableAnchorsConfig<SheetValue>) -> Unit {
    override fun invoke(config: DraggableAnchorsConfig<SheetValue>) {
        with(config) {
            SheetValue.Hidden at fullHeight
            if (sheetHeight > fullHeight / 2 && !state.skipPartiallyExpanded) {
                SheetValue.PartiallyExpanded at fullHeight / 2f
            }
            if (sheetHeight != 0f) {
                SheetValue.Expanded at max(0f, fullHeight - sheetHeight)
            }
        }
    }
}
