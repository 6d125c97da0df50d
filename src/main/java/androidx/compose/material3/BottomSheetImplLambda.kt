@file:OptIn(ExperimentalMaterial3Api::class)

package androidx.compose.material3

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * material3's merged sheet coroutines (`BottomSheetKtLambda0`): [classId] 0 expands the sheet, 3
 * shows it, 15 moves it to its partial position, 6, 14 and 16 hide it.
 */
class BottomSheetImplLambda(
    private val state: SheetState,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val classId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (classId) {
            0 -> state.expand()
            3 -> state.show()
            15 -> state.partialExpand()
            else -> state.hide()
        }
    }
}
