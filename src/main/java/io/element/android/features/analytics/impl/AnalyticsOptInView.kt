/*
 * Draws the analytics opt-in page: a header with a title naming the app and an explanation, and a
 * footer whose two answers reach the state's sink as EnableAnalytics(true) or
 * EnableAnalytics(false). The JvmName gives this file the static class AnalyticsOptInViewUi, so it
 * does not clash with the AnalyticsOptInViewKt object declared in the same package.
 */
@file:JvmName("AnalyticsOptInViewUi")

package io.element.android.features.analytics.impl

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.space.impl.root.SpaceViewLambda37
import io.element.android.libraries.designsystem.atomic.pages.HeaderFooterPage
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import ua.tubody.messenger.R

/** The analytics question: a title naming the app, what is shared, and the two answers. */
@Composable
fun AnalyticsOptInView(
    state: AnalyticsOptInState,
    modifier: Modifier = Modifier,
) {
    // The page fills the screen and keeps clear of the status and navigation bars. The footer
    // hands over the accept sink first and the decline sink second, followed by the numbers 0 and
    // 1.
    HeaderFooterPage(
        modifier = modifier.fillMaxSize().systemBarsPadding(),
        header = { AnalyticsOptInHeader(state.applicationName) },
        footer = {
            // The first commit draws this footer through a branch of the space screen's merged lambda.
            SpaceViewLambda37(
                { state.eventSink(AnalyticsOptInEvents.EnableAnalytics(true)) },
                { state.eventSink(AnalyticsOptInEvents.EnableAnalytics(false)) },
                0,
                1,
            ).invoke(currentComposer, 1)
        },
    )
}

/**
 * Title and subtitle are stacked 8 dp apart and pushed 60 dp below the top of the header slot.
 */
@Composable
private fun AnalyticsOptInHeader(applicationName: String) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(top = 60.dp)) {
        // The app name is formatted into the title resource, and the title is marked as a heading
        // for accessibility services.
        Text(
            text = stringResource(R.string.screen_analytics_prompt_title, applicationName),
            style = ElementTheme.typography.fontHeadingMdBold,
            modifier = Modifier.semantics { heading() },
        )
        // The subtitle uses the secondary text colour so that it reads below the title.
        Text(
            text = stringResource(R.string.screen_analytics_prompt_help_us_improve),
            style = ElementTheme.typography.fontBodyMdRegular,
            color = ElementTheme.colors.textSecondary,
        )
    }
}

/** The two answers: share analytics, or not now. */
@Composable
fun AnalyticsOptInFooter(
    onTermsAccepted: () -> Unit,
    onTermsDeclined: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Both answers take the full width, 8 dp apart: the filled OK button on top and the text-only
    // Not now button below it.
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Button(
            text = stringResource(R.string.action_ok),
            onClick = onTermsAccepted,
            modifier = Modifier.fillMaxWidth(),
        )
        TextButton(
            text = stringResource(R.string.action_not_now),
            onClick = onTermsDeclined,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
