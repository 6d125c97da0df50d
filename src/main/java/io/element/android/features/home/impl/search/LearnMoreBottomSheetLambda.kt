package io.element.android.features.home.impl.search

import kotlin.coroutines.Continuation

/** What runs once a sheet is hidden (`BottomSheetKtLambda0` 4, 5, 7 and its last branch): [then]. */
class LearnMoreBottomSheetLambda(
    private val then: () -> Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") classId: Int,
) : suspend () -> Unit {
    override suspend fun invoke() {
        then()
    }
}
