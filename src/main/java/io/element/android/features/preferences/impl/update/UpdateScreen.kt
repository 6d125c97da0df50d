package io.element.android.features.preferences.impl.update

import android.content.Context
import android.content.Intent
import android.text.format.DateFormat
import android.text.format.Formatter
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.components.preferences.PreferencePage
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.LinearProgressIndicator
import io.element.android.libraries.designsystem.theme.components.Text
import ua.tubody.messenger.R
import java.util.Date

/**
 * The update screen: the installed [version], the release on offer with its notes, the state of
 * the update and the action it allows. A check starts when the screen opens with nothing checked
 * yet; an install that waits for the user's confirmation opens the system's confirmation.
 */
@Composable
fun UpdateScreen(
    version: String,
    onBackClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val client = remember { UpdateClientHolder.get(context) }
    val state by client.state.collectAsState()
    LaunchedEffect(client) {
        if (client.state.value.phase == UpdatePhase.Idle) client.check(automatic = false)
    }
    LaunchedEffect(state.confirmation) {
        val confirmation = state.confirmation ?: return@LaunchedEffect
        runCatching { context.startActivity(Intent(confirmation).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
            .onFailure { client.confirmationFailed() }
    }
    PreferencePage(
        title = stringResource(R.string.screen_update_title),
        onBackClick = { onBackClick?.invoke() },
        modifier = modifier,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            UpdateStatus(state = state, installedVersion = version, context = context)
            val notes = state.release?.notes.orEmpty()
            if (notes.isNotBlank()) {
                Text(stringResource(R.string.screen_update_notes_title), style = ElementTheme.typography.fontBodyLgMedium)
                Text(notes, style = ElementTheme.typography.fontBodyMdRegular)
            }
            UpdateActionBar(state = state, number = null) {
                when (state.phase) {
                    UpdatePhase.Available -> client.download(wifiOnly = false)
                    UpdatePhase.Ready -> client.install()
                    else -> client.check(automatic = false)
                }
            }
        }
    }
}

/** Installed version, the release on offer (version, date, size) and the status line. */
@Composable
private fun UpdateStatus(state: UpdateState, installedVersion: String, context: Context) {
    Text(
        stringResource(R.string.screen_update_installed, installedVersion),
        color = ElementTheme.colors.textSecondary,
        style = ElementTheme.typography.fontBodyMdRegular,
    )
    if (state.required) {
        Text(
            stringResource(R.string.screen_update_required),
            color = ElementTheme.colors.textCriticalPrimary,
            style = ElementTheme.typography.fontBodyMdMedium,
        )
    }
    state.release?.let { release ->
        Text(
            stringResource(R.string.screen_update_available, release.versionName),
            style = ElementTheme.typography.fontHeadingMdBold,
        )
        // releasedAt is in seconds.
        val date = DateFormat.getMediumDateFormat(context).format(Date(release.releasedAt * 1000L))
        val size = Formatter.formatFileSize(context, release.size)
        Text(
            stringResource(R.string.screen_update_details, date, size),
            color = ElementTheme.colors.textSecondary,
            style = ElementTheme.typography.fontBodySmRegular,
        )
    }
    updateStatusMessage(state.phase)?.let {
        Text(stringResource(it), style = ElementTheme.typography.fontBodyMdRegular)
    }
}

/** The status line of a phase; none for the phases that the action bar shows by itself. */
internal fun updateStatusMessage(phase: UpdatePhase): Int? = when (phase) {
    UpdatePhase.Current -> R.string.screen_update_current
    UpdatePhase.Error -> R.string.error_update_network
    UpdatePhase.Rejected -> R.string.error_update_verification
    UpdatePhase.InstallError -> R.string.error_update_install
    UpdatePhase.Installing -> R.string.screen_update_installing
    UpdatePhase.Ready -> R.string.screen_update_permission
    else -> null
}

/**
 * Progress while the client works (checking, downloading, installing), else the one action the
 * phase allows: download an offered release, install a downloaded one, or check again. [number],
 * when given, is shown as the percentage done.
 */
@Composable
fun UpdateActionBar(
    state: UpdateState,
    number: Int?,
    action: () -> Unit,
) {
    when (state.phase) {
        UpdatePhase.Checking, UpdatePhase.Downloading, UpdatePhase.Installing, UpdatePhase.Confirm -> {
            LinearProgressIndicator(progress = { state.progress }, modifier = Modifier.fillMaxWidth())
            if (number != null) Text("$number %", style = ElementTheme.typography.fontBodySmRegular)
        }
        else -> Button(
            text = stringResource(
                when (state.phase) {
                    UpdatePhase.Available -> R.string.action_download
                    UpdatePhase.Ready -> R.string.action_install
                    else -> R.string.screen_update_check
                },
            ),
            onClick = action,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/** [UpdateActionBar] as the decompiled callers call it, with the composer in hand. */
@JvmName("updateActionBarWithComposer")
fun UpdateActionBar(state: UpdateState, number: Int?, action: () -> Unit, composer: Composer, @Suppress("UNUSED_PARAMETER") changed: Int) {
    ComposeUpdater.call(composer) { UpdateActionBar(state, number, action) }
}
