package io.element.android.libraries.designsystem.theme

import io.element.android.libraries.designsystem.utils.snackbar.SnackbarDispatcher

/**
 * The no-argument lambdas of the design system, merged by the minifier and chosen by [id]:
 * 2 the default of LocalUiTestMode (off), 10 and 11 the preview click handlers (do nothing),
 * 17 the default of LocalSnackbarDispatcher (a new dispatcher), 18 a snackbar message's default
 * action (does nothing).
 */
class `TuBodyLiquidKt$$ExternalSyntheticLambda1`(private val id: Int) : () -> Any {
    override fun invoke(): Any = when (id) {
        2 -> false
        10, 11, 18 -> Unit
        17 -> SnackbarDispatcher()
        else -> throw IllegalArgumentException("Unknown lambda $id")
    }
}
