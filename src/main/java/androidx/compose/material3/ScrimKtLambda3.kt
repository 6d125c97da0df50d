package androidx.compose.material3

/** An accessibility action that runs [action] and reports it handled (`BottomSheetKtLambda1` 0: the sheet's dismissal). */
class ScrimKtLambda3(@Suppress("UNUSED_PARAMETER") classId: Int, private val action: () -> Any?) : () -> Boolean {
    override fun invoke(): Boolean {
        action()
        return true
    }
}
