package androidx.work

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** App composables that the minifier merged under WorkManager's `OperationKt` (callers import this object under that name). */
object OperationKtMerged {
    /**
     * A group's header with its title and two flags, as a merged restart lambda (`ElementCallScreenExternalSyntheticLambda26` 1)
     * calls it; it belongs to the timeline, which is being rewritten, and no file shows what it draws: it refuses.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun GroupHeaderView(text: String, first: Boolean, second: Boolean, onClick: Function0<*>, modifier: Modifier, composer: Composer, changed: Int): Unit =
        throw UnsupportedOperationException("no file shows the group header view")
}
