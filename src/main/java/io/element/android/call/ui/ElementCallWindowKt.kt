package io.element.android.call.ui

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import io.element.android.call.impl.DefaultElementCallController

/**
 * The call window's composables by their compiled names, for code that holds the composer (the window's file is
 * compiled under another name, so that this object can have its facade's).
 */
internal object ElementCallWindowKt {
    /** [MaximizedCall] as its restart lambda ([ElementCallWindowLambda14] 0) calls it. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun MaximizedCall(
        transition: MutableTransitionState<Boolean>,
        controller: DefaultElementCallController,
        navigator: ElementCallWindowNavigator,
        spotlight: CallSpotlightMemory,
        isMaximizedRequested: Boolean,
        composer: Composer,
        changed: Int,
    ) {
        ComposeUpdater.call(composer) { MaximizedCall(transition, controller, navigator, spotlight, isMaximizedRequested) }
    }
}
