@file:OptIn(ExperimentalMaterial3Api::class)

package androidx.compose.material3

/**
 * The completion of a sheet's hiding (`BottomSheetKtLambda0` 1 and 2): once the sheet is no longer
 * visible, [onDismiss] runs; a hiding that was interrupted leaves it open.
 */
class BottomSheetKtLambda2(
    private val state: SheetState,
    private val onDismiss: () -> Any?,
    @Suppress("UNUSED_PARAMETER") classId: Int,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (!state.isVisible) onDismiss()
    }
}
