/*
 * Provides a placeholder screen for navigation: emptyNode wraps EmptyView in an Appyx
 * ComposableNode, EmptyView paints a full-size box in the canvas background color, and
 * LoadingContent supplies the centered spinner with a loading label that EmptyView may reveal
 * through DelayedVisibility_gRj5Bb8.
 */
package io.element.android.libraries.ui.common.nodes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.ComposableNode
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.CircularProgressIndicator
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.utils.DelayedVisibility as DelayedVisibility_gRj5Bb8
import kotlin.time.Duration
import ua.tubody.messenger.R

/** Пустой экран; индикатор загрузки появляется после задержки, только если она конечна. */
@Composable
fun EmptyView(state: EmptyState, modifier: Modifier) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(ElementTheme.colors.bgCanvasDefault),
        contentAlignment = Alignment.Center,
    ) {
        // With the default EmptyState(Duration.INFINITE) from emptyNode this check fails, so only
        // the background is drawn; a finite delay is handed to DelayedVisibility_gRj5Bb8 as the
        // wait before LoadingContent shows.
        if (state.delayBeforeShowingContent.isFinite()) {
            DelayedVisibility_gRj5Bb8(state.delayBeforeShowingContent) {
                LoadingContent()
            }
        }
    }
}

@Composable
fun LoadingContent() {
    // The spinner and label are stacked and centered, with 16 dp gaps inside 16 dp padding.
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator()
        Text(
            text = stringResource(R.string.common_loading),
            color = ElementTheme.colors.textSecondary,
            style = ElementTheme.typography.fontBodyMdRegular,
        )
    }
}

fun emptyNode(
    buildContext: BuildContext,
    emptyState: EmptyState = EmptyState(Duration.INFINITE)
): ComposableNode {
    // The modifier the node receives is passed straight to EmptyView, which adds full size and the
    // background to it.
    return ComposableNode(buildContext) { modifier ->
        EmptyView(emptyState, modifier)
    }
}
