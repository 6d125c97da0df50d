package androidx.compose.foundation.pager

/**
 * A read of a pager's state for `snapshotFlow` (the minifier's synthetic of the app's call stage
 * under the library's name), chosen by [classId]: 5 reads the page the pager settled on.
 */
class `PagerState$$ExternalSyntheticLambda1`(
    private val pagerState: PagerState,
    private val classId: Int,
) : () -> Int {
    override fun invoke(): Int = when (classId) {
        5 -> pagerState.settledPage
        else -> throw IllegalArgumentException("no pager read with id $classId")
    }
}
