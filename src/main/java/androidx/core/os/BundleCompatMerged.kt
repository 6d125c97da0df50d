package androidx.core.os

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import io.element.android.libraries.matrix.ui.room.RoomMemberIdentityStateChange
import io.element.android.libraries.matrix.ui.room.ViolationAlert

/** App calls that the minifier merged under androidx.core's `BundleCompat`. */
object BundleCompatMerged {
    @JvmStatic
    fun ViolationAlert(
        change: RoomMemberIdentityStateChange,
        textId: Int,
        submitTextId: Int,
        onSubmitClick: Function0<Unit>,
        composer: Composer,
        changed: Int,
    ) {
        ComposeUpdater.call(composer) { ViolationAlert(change, textId, submitTextId, onSubmitClick) }
    }

    /** The requests to join list's empty state ([io.element.android.features.knockrequests.impl.list.KnockRequestsEmptyList]). */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun KnockRequestsEmptyList(modifier: androidx.compose.ui.Modifier, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) { io.element.android.features.knockrequests.impl.list.KnockRequestsEmptyList(modifier) }
    }

    /** Room's blocking run of [block] on a connection of [db] (read-only or not, in a transaction or not). */
    @JvmStatic
    fun <R> performBlocking(db: androidx.room.RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean, block: (androidx.sqlite.SQLiteConnection) -> R): R =
        androidx.room.util.performBlocking(db, isReadOnly, inTransaction, block)
}
