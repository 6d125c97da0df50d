/*
 * Draws a back button, the title, a one-line filter field and then the libraries according to the
 * load state; the view holds no state of its own, since the field shows state.filter and each
 * keystroke goes back as a SetFilter event.
 */
package io.element.android.features.licenses.impl.list

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.features.licenses.impl.DependencyLicenseItem
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import ua.tubody.messenger.R

/** The app's libraries, with a filter field; a tap opens one library's licences. */
@Composable
fun DependencyLicensesListView(
    state: DependencyLicensesListState,
    onBackClick: () -> Unit,
    onOpenLicense: (DependencyLicenseItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxSize().padding(16.dp)) {
        TextButton(text = stringResource(R.string.action_back), onClick = onBackClick)
        Text(text = stringResource(R.string.common_open_source_licenses))
        // The field's text comes only from the state, so typed text appears once the presenter has
        // stored it.
        OutlinedTextField(
            value = state.filter,
            onValueChange = { state.eventSink(DependencyLicensesListEvent.SetFilter(it)) },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
        )
        // Loading shows nothing under the field; a loaded but empty result shows an empty list
        // with no message.
        when (val licenses = state.licenses) {
            is AsyncData.Success -> LazyColumn {
                // Each row is clickable as a whole and opens that library; it shows the display
                // name and the group:artifact:version coordinates.
                items(licenses.data) { item ->
                    Column(modifier = Modifier.fillMaxWidth().clickable { onOpenLicense(item) }.padding(vertical = 8.dp)) {
                        Text(text = item.safeName)
                        Text(text = "${item.groupId}:${item.artifactId}:${item.version}")
                    }
                }
            }
            is AsyncData.Failure -> Text(text = stringResource(R.string.error_unknown))
            else -> Unit
        }
    }
}
