package io.element.android.call.ui

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * The raised-hand banner by its compiled name, for code that holds the composer (the banner's
 * file is compiled under another name, so that this object can have its facade's).
 */
object ElementCallRaisedHandBannerKt {
    /** [ElementCallRaisedHandBanner]; bit 2 of [defaults] leaves the modifier unset. */
    @JvmStatic
    fun ElementCallRaisedHandBanner(
        isRaised: Boolean,
        onLowerHand: Function0<*>?,
        modifier: Modifier?,
        composer: Composer?,
        @Suppress("UNUSED_PARAMETER") changed: Int,
        defaults: Int,
    ) {
        ComposeUpdater.call(composer!!) {
            io.element.android.call.ui.ElementCallRaisedHandBanner(
                isRaised = isRaised,
                onLowerHand = { onLowerHand?.invoke() },
                modifier = if (defaults and 4 != 0) Modifier else modifier ?: Modifier,
            )
        }
    }
}
