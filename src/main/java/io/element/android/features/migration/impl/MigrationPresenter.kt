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
class MigrationPresenter(
    private val migrationRunner: DefaultAppMigrationRunner,
) : Presenter<MigrationState> {
    @Composable
    override fun present(): MigrationState {
        var migrationAction: AsyncData<Unit> by remember { mutableStateOf(AsyncData.Loading()) }
        LaunchedEffect(Unit) {
            migrationAction = try {
                migrationRunner.run()
                AsyncData.Success(Unit)
            } catch (e: Exception) {
                AsyncData.Failure(e)
            }
        }
        return MigrationState(migrationAction)
    }
}
