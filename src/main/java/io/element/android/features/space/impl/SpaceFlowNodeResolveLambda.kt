/*
 * Packages a coroutine body as a class that is itself a suspend function of CoroutineScope, so a
 * scope can launch it directly; the scope argument is not read.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package io.element.android.features.space.impl

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The coroutine of `BottomSheetKtLambda0` 6 (id 20): hides [state]'s sheet, then runs [then]. */
class SpaceFlowNodeResolveLambda(
    private val state: SheetState,
    private val then: () -> Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") classId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // hide suspends until the sheet is hidden, so then() runs only afterwards; if the
        // coroutine is cancelled during hide, then() is skipped.
        state.hide()
        then()
    }
}
