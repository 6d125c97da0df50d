package io.element.android.features.migration.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.element.android.features.migration.api.MigrationState
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.architecture.Presenter

/**
 * Runs the pending app migrations once and reports their progress.
 */
class MigrationPresenter private constructor(
    private val migrationRunner: DefaultAppMigrationRunner?,
    /** The store kept by the form that the graph's merged factory builds by class id (1). */
    @JvmField val store: DefaultMigrationStore?,
) : Presenter<MigrationState> {
    constructor(migrationRunner: DefaultAppMigrationRunner) : this(migrationRunner, null)

    /**
     * The form that the graph's merged factory builds (class id 1, over the store the announcement
     * service is given too): it only holds [store] for that service and runs no migration.
     */
    constructor(@Suppress("UNUSED_PARAMETER") classId: Int, store: DefaultMigrationStore) : this(null, store)

    @Composable
    override fun present(): MigrationState {
        var migrationAction: AsyncData<Unit> by remember { mutableStateOf(AsyncData.Loading()) }
        LaunchedEffect(Unit) {
            migrationAction = try {
                checkNotNull(migrationRunner) { "This presenter only holds a store" }.run()
                AsyncData.Success(Unit)
            } catch (e: Exception) {
                AsyncData.Failure(e)
            }
        }
        return MigrationState(migrationAction)
    }
}
