package com.jsyn.util

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import com.bumble.appyx.navmodel.backstack.BackStack
import io.element.android.features.call.impl.ui.StatusGlyph
import io.element.android.features.call.impl.utils.CallE2eeStatus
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

    /** The call encryption glyph ([StatusGlyph]) with its colour packed, for code that holds the composer. */
    @JvmStatic
    fun StatusGlyph_iJQMabo(status: CallE2eeStatus, color: Long, size: Int, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) { StatusGlyph(status, Color(color.toULong()), size) }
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

    /**
     * The change server screen's view, as a merged restart lambda (`ElementCallWindowLambda14` 2) calls it: no file
     * shows the screen's state or what its two callbacks and flag are, and it refuses.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun ChangeServerView(
        state: io.element.android.features.login.impl.changeserver.ChangeServerState,
        first: Function0<Unit>,
        second: Function0<Unit>,
        modifier: androidx.compose.ui.Modifier,
        flag: Boolean,
        composer: Composer,
        changed: Int,
    ): Unit = throw UnsupportedOperationException("no file shows the change server view")
}
