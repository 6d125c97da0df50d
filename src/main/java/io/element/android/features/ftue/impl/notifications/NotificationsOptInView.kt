/*
 * Draws the first-run notifications question and turns its two footer buttons into ContinueClicked
 * and NotNowClicked events on the state's sink. The header is its own composable. System back does
 * not go through the sink: it calls the caller's onBack.
 */
package io.element.android.features.ftue.impl.notifications

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.atomic.pages.HeaderFooterPage
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import ua.tubody.messenger.R

/** The first-run question about notifications: why they help, Continue or Not now. */
@Composable
fun NotificationsOptInView(
    state: NotificationsOptInState,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Takes over the system back press while this screen is in composition, so back runs onBack
    // instead of the default handling.
    BackHandler(onBack = onBack)
    // fillMaxSize with systemBarsPadding keeps the header and buttons clear of the status and
    // navigation bars.
    HeaderFooterPage(
        modifier = modifier.fillMaxSize().systemBarsPadding(),
        header = { NotificationsOptInHeader() },
        footer = {
            Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The primary action only reports ContinueClicked; whoever owns the eventSink
                // decides what follows, for example asking for the permission.
                Button(
                    text = stringResource(R.string.action_continue),
                    onClick = { state.eventSink(NotificationsOptInEvents.ContinueClicked) },
                    modifier = Modifier.fillMaxWidth(),
                )
                // Not now is also routed through the sink, so the screen itself never decides
                // whether the question is finished.
                TextButton(
                    text = stringResource(R.string.action_not_now),
                    onClick = { state.eventSink(NotificationsOptInEvents.NotNowClicked) },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        },
    )
}

/** Title and explanation of the notifications question. */
@Composable
fun NotificationsOptInHeader(modifier: Modifier = Modifier) {
    // The 60 dp top padding pushes the title down from the top of the page, and the 8 dp spacing
    // separates the title from the subtitle.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = modifier.padding(top = 60.dp)) {
        // The heading semantics make screen readers announce the title as a heading, so users can
        // jump to it.
        Text(
            text = stringResource(R.string.screen_notification_optin_title),
            style = ElementTheme.typography.fontHeadingMdBold,
            modifier = Modifier.semantics { heading() },
        )
        // The subtitle is drawn in the secondary text colour so it reads as an explanation under
        // the title.
        Text(
            text = stringResource(R.string.screen_notification_optin_subtitle),
            style = ElementTheme.typography.fontBodyMdRegular,
            color = ElementTheme.colors.textSecondary,
        )
    }
}

/** [NotificationsOptInHeader] as decompiled code calls it, with the composer in hand. */
@Suppress("UNUSED_PARAMETER")
fun NotificationsOptInHeader(modifier: Modifier, composer: androidx.compose.runtime.Composer, changed: Int) {
    androidx.compose.runtime.ComposeUpdater.call(composer) { NotificationsOptInHeader(modifier) }
}
