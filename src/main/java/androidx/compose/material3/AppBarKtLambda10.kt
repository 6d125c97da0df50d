package androidx.compose.material3

/**
 * A completion handler that runs [function] however the job ended (`BottomSheetKtLambda0` 3: the
 * sheet's dismissal once it is hidden).
 */
class AppBarKtLambda10(@Suppress("UNUSED_PARAMETER") classId: Int, private val function: () -> Any?) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        function()
    }
}
