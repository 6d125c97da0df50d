package coil3.memory

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import dev.zacsweers.metro.Provider
import io.element.android.features.migration.api.MigrationState
import io.element.android.features.migration.impl.DefaultMigrationEntryPoint
import io.element.android.features.migration.impl.MigrationPresenter

/**
 * The one-slot class that the minifier merged under coil's `MemoryCacheService` (whose own class
 * stays the library's; callers import this one under that name). It keeps one value in the field
 * named after the library's first one, and [classId] tells what it is: as a generated factory, the
 * provider of the product's one dependency; with id [MIGRATION_ENTRY_POINT], the migration entry
 * point of the app graph over its presenter.
 */
class MemoryCacheServiceMerged(
    @JvmField val classId: Int,
    @JvmField val imageLoader: Any?,
) {
    /** The migration entry point: runs the pending migrations and gives their state. */
    @Composable
    fun present(): MigrationState = (imageLoader as MigrationPresenter).present()

    /** The migration entry point: the screen shown while the migrations run. */
    @Composable
    fun Render(state: MigrationState, modifier: Modifier = Modifier) {
        DefaultMigrationEntryPoint(imageLoader as MigrationPresenter).Render(state, modifier)
    }

    companion object {
        const val MIGRATION_ENTRY_POINT = 26

        @JvmStatic
        fun create(provider: Provider<*>): MemoryCacheServiceMerged = MemoryCacheServiceMerged(-1, provider)
    }
}
