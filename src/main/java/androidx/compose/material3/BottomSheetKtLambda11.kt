/*
 * Holds every argument of one BottomSheet call and, when invoked, calls BottomSheet_jyqLk6I again
 * with exactly those arguments on the composer passed in.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package androidx.compose.material3

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

internal class BottomSheetKtLambda11(
    private val modifier: Modifier,
    private val sheetState: SheetState,
    private val onDismissRequest: () -> Any?,
    private val sheetMaxWidth: Float,
    private val isDismissible: Boolean,
    private val header: (Any?, Any?) -> Any?,
    private val dragHandle: (Any?, Any?) -> Any?,
    private val shape: Shape,
    private val containerColor: Long,
    private val contentColor: Long,
    private val tonalElevation: Float,
    private val content: ComposableLambdaImpl,
    index: Int,
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The first argument must be a GapComposer; the second is ignored.
        val composer = p1 as GapComposer
        // The changed-flags argument is derived from 1 through the runtime's updateChangedFlags
        // rather than passed raw.
        val updateChangedFlags = Updater.updateChangedFlags(1)
        // Every captured value goes through unchanged in constructor order, so the call sees the
        // same modifier, state, colors and content each time.
        BottomSheet_jyqLk6I(
            modifier,
            sheetState,
            onDismissRequest,
            sheetMaxWidth,
            isDismissible,
            header,
            dragHandle,
            shape,
            containerColor,
            contentColor,
            tonalElevation,
            content,
            composer,
            updateChangedFlags,
        )
        return Unit
    }
}
