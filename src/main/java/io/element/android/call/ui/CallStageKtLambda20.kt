@file:OptIn(ExperimentalMaterial3Api::class)

package io.element.android.call.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * An accessibility action merged under the call stage's name; [classId] 6 (`BottomSheetKtLambda1`
 * 0) expands the sheet [state] and reports the action handled.
 */
class CallStageKtLambda20(
    private val state: Any?,
    private val scope: CoroutineScope,
    @Suppress("UNUSED_PARAMETER") sheetState: Any?,
    @Suppress("UNUSED_PARAMETER") classId: Int,
) : () -> Boolean {
    override fun invoke(): Boolean {
        scope.launch { (state as SheetState).expand() }
        return true
    }
}
