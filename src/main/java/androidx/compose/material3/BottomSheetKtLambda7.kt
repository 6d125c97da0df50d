@file:OptIn(ExperimentalMaterial3Api::class)

package androidx.compose.material3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The sheet's collapse action (`BottomSheetKtLambda1` 0): moves [state]'s sheet to its partial position. */
class BottomSheetKtLambda7(
    private val state: SheetState,
    private val scope: CoroutineScope,
    @Suppress("UNUSED_PARAMETER") classId: Int,
) : () -> Boolean {
    override fun invoke(): Boolean {
        scope.launch { state.partialExpand() }
        return true
    }
}
