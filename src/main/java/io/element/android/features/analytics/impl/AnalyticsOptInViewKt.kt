package io.element.android.features.analytics.impl

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater

/**
 * The opt-in view's compiled-name facade: [AnalyticsOptInFooter] as the decompiled lambdas call it,
 * with the composer in hand.
 */
@Suppress("UNUSED_PARAMETER")
object AnalyticsOptInViewKt {
    @JvmStatic
    fun AnalyticsOptInFooter(onTermsAccepted: Function0<*>, onTermsDeclined: Function0<*>, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) {
            io.element.android.features.analytics.impl.AnalyticsOptInFooter(
                onTermsAccepted = { onTermsAccepted() },
                onTermsDeclined = { onTermsDeclined() },
            )
        }
    }
}
