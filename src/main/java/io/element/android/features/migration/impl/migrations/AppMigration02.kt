package io.element.android.features.migration.impl.migrations

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Removes the notifications an earlier version of the app left in the shade: they carry that
 * version's ids and intents, which the notification drawer of this one neither updates nor
 * dismisses. A fresh install has none.
 */
class AppMigration02(
    private val context: Context,
) : AppMigration {
    override val order: Int = 2

    override suspend fun migrate(isFreshInstall: Boolean) {
        if (isFreshInstall) return
        NotificationManagerCompat.from(context).cancelAll()
    }
}
