/*
 * Renders the Labs screen from a LabsState as a full-screen page with a top bar, a heading and a
 * scrolling list that has one switch per feature. Each switch sends a ToggleFeature event through
 * the state's eventSink, so the state holder owns the enabled values and this view only shows
 * them. While isApplyingChanges is true, a progress dialog is shown and both the BackHandler and
 * the top-bar BackButton are disabled. Both back paths call the same onBackPressed.
 */
@file:JvmName("LabsViewKt")

package io.element.android.features.preferences.impl.labs

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import io.element.android.libraries.designsystem.atomic.pages.HeaderFooterPage
import io.element.android.libraries.designsystem.components.ProgressDialog
import io.element.android.libraries.designsystem.components.preferences.PreferenceSwitch
import io.element.android.libraries.designsystem.components.button.BackButton
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TopAppBar
import ua.tubody.messenger.R

/** Screen listing the Labs features, each of which can be toggled. */
@Composable
fun LabsView(
    state: LabsState,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The dialog stays in the composition only while the flag is true and disappears as soon as a
    // new state clears it.
    if (state.isApplyingChanges) {
        ProgressDialog()
    }
    // Leaving the screen is blocked while changes are being applied
    BackHandler(enabled = !state.isApplyingChanges, onBack = onBackPressed)
    // The outer padding stays empty because the list adds its own 10dp horizontal and 20dp
    // vertical padding. The system-bar and IME padding keep the page clear of the bars and the
    // keyboard.
    HeaderFooterPage(
        modifier = modifier
            .fillMaxSize()
            .systemBarsPadding()
            .imePadding(),
        contentPadding = PaddingValues(),
        topBar = {
            TopAppBar(
                stringResource(R.string.screen_labs_title),
                navigationIcon = {
                    BackButton(
                        onClick = onBackPressed,
                        enabled = !state.isApplyingChanges,
                    )
                },
            )
        },
        header = {
            Text(
                text = stringResource(R.string.screen_labs_title),
                modifier = Modifier.semantics { heading() },
            )
        },
        content = {
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = 10.dp, vertical = 20.dp),
            ) {
                // Keying rows by feature.key ties each switch to its feature when the list
                // changes, and duplicate keys make LazyColumn throw. The new checked value is
                // ignored, so a switch flips only after the state returns an updated isEnabled.
                items(state.features, key = { it.key }) { feature ->
                    PreferenceSwitch(
                        title = feature.title,
                        subtitle = feature.description,
                        isChecked = feature.isEnabled,
                        onCheckedChange = {
                            state.eventSink(LabsEvent.ToggleFeature(feature))
                        },
                    )
                }
            }
        },
    )
}
