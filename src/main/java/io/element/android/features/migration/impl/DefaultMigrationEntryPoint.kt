package io.element.android.features.migration.impl

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.element.android.features.migration.api.MigrationState

/**
 * The migration screen as the activity shows it before the app's screens, with the state of
 * [presenter] (the activity presents it itself, to know when to move on).
 */
class DefaultMigrationEntryPoint(
    val presenter: MigrationPresenter,
) {
    @Composable
    fun present(): MigrationState = presenter.present()

    @Composable
    fun Render(state: MigrationState, modifier: Modifier = Modifier) {
        MigrationView(state = state, modifier = modifier)
    }
}
