package io.element.android.features.migration.impl.migrations

/**
 * One step of the app's data migrations; steps run in increasing [order].
 */
interface AppMigration {
    val order: Int

    suspend fun migrate(isFreshInstall: Boolean)
}
