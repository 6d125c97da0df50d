package androidx.compose.material3

/**
 * A step action of a paged list (the minifier's synthetic of the app's hero spotlight under the
 * library's name): [code] 1 asks [onAction] for the item before [index], 2 for the one after it.
 * Answers true, as an accessibility action that was handled.
 */
class `DatePickerKt$$ExternalSyntheticLambda68`(
    private val onAction: Function1<*, *>,
    private val index: Int,
    private val code: Int,
) : () -> Boolean {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Boolean {
        val target = if (code == 1) index - 1 else index + 1
        (onAction as (Int) -> Any?).invoke(target)
        return true
    }
}
