package okio.internal

/**
 * Merged release actions, told apart by [classId]; 23: a wake source holds no callback the native
 * side calls, so its core has nothing more to let go of once the native source is freed.
 */
class ReleaseAction(private val classId: Int) : () -> Unit {
    override fun invoke() = Unit
}
