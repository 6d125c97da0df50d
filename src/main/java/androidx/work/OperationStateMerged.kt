package androidx.work

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.features.lockscreen.impl.unlock.PinUnlockState

/**
 * App composables that the minifier merged under WorkManager's `Operation.State` (callers name
 * this object instead), by their compiled forms.
 */
object OperationStateMerged {
    /**
     * The PIN unlock view ([io.element.android.features.lockscreen.impl.unlock.PinUnlockView]);
     * [isInAppUnlock] and [onUnlocked] are taken as the restart holder keeps them: no file shows
     * what the view does with them. Bit 3 of [defaults] leaves the modifier unset.
     */
    @JvmStatic
    fun PinUnlockView(
        state: PinUnlockState,
        @Suppress("UNUSED_PARAMETER") isInAppUnlock: Boolean,
        @Suppress("UNUSED_PARAMETER") onUnlocked: Function0<*>?,
        modifier: Modifier?,
        composer: Composer,
        @Suppress("UNUSED_PARAMETER") changed: Int,
        defaults: Int,
    ) {
        ComposeUpdater.call(composer) {
            io.element.android.features.lockscreen.impl.unlock.PinUnlockView(state, if (defaults and 8 != 0) Modifier else modifier ?: Modifier)
        }
    }

    /** How many rows the last statement on [connection] changed (Room's connection utility). */
    @JvmStatic
    fun getTotalChangedRows(connection: androidx.sqlite.SQLiteConnection): Int = androidx.room.util.getTotalChangedRows(connection)
}
