package io.element.android.features.preferences.impl.update

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Text
import ua.tubody.messenger.R

/** The notes of an offered release under their title, as the update screen shows them. */
@Composable
fun ReleaseNotes(notes: String, modifier: Modifier = Modifier) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(R.string.screen_update_notes_title), style = ElementTheme.typography.fontBodyLgMedium)
        Text(notes, style = ElementTheme.typography.fontBodyMdRegular)
    }
}

/** [ReleaseNotes] in its compiled form (composer and change flags last). */
fun ReleaseNotes(notes: String, composer: Composer, @Suppress("UNUSED_PARAMETER") changed: Int) {
    ComposeUpdater.call(composer) { ReleaseNotes(notes) }
}
