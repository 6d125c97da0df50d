/*
 * Shows the spaces tab's empty state as a centred column: a title, a subtitle and up to two
 * actions. The public function is for callers that hold a Composer rather than a composable scope.
 * It hands its other arguments, reordered, to the private @Composable overload through
 * ComposeUpdater.call on that composer. The private overload holds the whole layout and reads
 * every string resource.
 */
package io.element.android.features.home.impl.spaces

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import ua.tubody.messenger.R

/**
 * The spaces tab when the user is in no space: a short explanation, a button to create a space
 * ([onCreateSpace], shown when [canCreateSpace]) and one to join a space ([onJoinSpace]).
 * Called from code that holds the composer, with the changed flags first.
 */
fun EmptySpaceHomeView(
    changed: Int,
    composer: Composer,
    modifier: Modifier,
    onCreateSpace: () -> Unit,
    onJoinSpace: () -> Unit,
    canCreateSpace: Boolean,
) {
    // Kotlin resolves this call to the private overload by its parameter list, not back to this
    // function, because no Composer or changed flag is passed.
    ComposeUpdater.call(composer) { EmptySpaceHomeView(modifier, onCreateSpace, onJoinSpace, canCreateSpace) }
}

@Composable
private fun EmptySpaceHomeView(
    modifier: Modifier,
    onCreateSpace: () -> Unit,
    onJoinSpace: () -> Unit,
    canCreateSpace: Boolean,
) {
    // Padding comes after fillMaxSize, so it insets the content inside the full area. The centred
    // arrangement and alignment then place the block in the middle of the tab.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.screen_home_spaces_empty_title),
            style = ElementTheme.typography.fontHeadingSmMedium,
            color = ElementTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.screen_home_spaces_empty_subtitle),
            style = ElementTheme.typography.fontBodyMdRegular,
            color = ElementTheme.colors.textSecondary,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(24.dp))
        // When canCreateSpace is false, both the create button and the spacer after it are left
        // out. The join action then sits 24 dp under the subtitle instead of 24 + 8 = 32 dp.
        if (canCreateSpace) {
            Button(text = stringResource(R.string.action_create_space), onClick = onCreateSpace)
            Spacer(Modifier.height(8.dp))
        }
        // Join is offered in every case, as a lower-emphasis text button below the create button.
        TextButton(text = stringResource(R.string.screen_home_spaces_empty_join), onClick = onJoinSpace)
    }
}
