/*
 * Branches on the AsyncData variant of the presenter's migration state. Success draws nothing.
 * Failure draws the error centred in a padded column. Every other variant, such as the Loading the
 * presenter starts with, draws a spinner above a message.
 */
package io.element.android.features.migration.impl

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.element.android.features.migration.api.MigrationState
import io.element.android.libraries.architecture.AsyncData
import ua.tubody.messenger.R

/**
 * Shown while the app's data migrations run at start: a progress indicator, or the error when a
 * migration failed. Nothing is drawn once they are done (the app's screens take over).
 */
@Composable
fun MigrationView(
    state: MigrationState,
    modifier: Modifier = Modifier,
) {
    // Binding action lets the Failure branch read its error through the smart cast.
    when (val action = state.migrationAction) {
        is AsyncData.Success -> Unit
        is AsyncData.Failure -> Column(
            modifier = modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null exception message is passed as an empty format argument. A presenter that
            // only holds a store, for example, fails with "This presenter only holds a store",
            // which is passed as the argument.
            Text(
                text = stringResource(R.string.screen_migration_error, action.error.message.orEmpty()),
                color = MaterialTheme.colorScheme.error,
                textAlign = TextAlign.Center,
            )
        }
        else -> Column(
            modifier = modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The spinner is indeterminate, as the runner reports no progress per migration.
            CircularProgressIndicator()
            Text(text = stringResource(R.string.screen_migration_message), textAlign = TextAlign.Center)
        }
    }
}
