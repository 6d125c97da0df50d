package com.jsyn.util

import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.newRoot as backStackNewRoot

/**
 * Calls that the minifier merged under the name of a sound library's helper class (that library
 * is not used here). Only the navigation call is kept; the screen functions once merged here live
 * in their own parts.
 */
object JavaTools {
    /** Replaces the whole back stack with [target]. */
    @JvmStatic
    fun <T : Any> newRoot(backStack: BackStack<T>, target: T) {
        backStack.backStackNewRoot(target)
    }

    /** The link-new-device screen's number box, called with the composer and its changed mask as the compiled restart lambda does. */
    @JvmStatic
    fun DigitView(
        digit: io.element.android.features.linknewdevice.impl.screens.number.model.Digit,
        isCurrent: Boolean,
        isError: Boolean,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) {
        androidx.compose.runtime.ComposeUpdater.call(composer) {
            io.element.android.features.linknewdevice.impl.screens.number.DigitView(digit, isCurrent, isError)
        }
    }
}
