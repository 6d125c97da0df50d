package io.element.android.appnav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import io.element.android.libraries.matrix.ui.friends.TuBodyFriendsHost
import io.element.android.libraries.matrix.ui.presence.TuBodyPresenceHost
import io.element.android.libraries.matrix.ui.rewards.TuBodyRewardsHost
import io.element.android.libraries.matrix.ui.stories.TuBodyStoriesHost

/**
 * Wraps the logged-in screen in the node's hosts; nothing here holds state of its own.
 */
internal class LoggedInFlowNodeContent(
    private val node: LoggedInFlowNode,
    private val modifier: Modifier,
) {
    @Composable
    operator fun invoke() {
        with(node) {
            // Nesting order sets scope: the presence host is outermost, and the rewards host
            // content, and so the native call host and the screen, sits inside all four hosts.
            TuBodyPresenceHost(
                client = matrixClient,
            ) {
                TuBodyFriendsHost(
                    repository = tuBodyFriendsRepository,
                ) {
                    TuBodyStoriesHost(
                        repository = tuBodyStoriesRepository,
                    ) {
                        TuBodyRewardsHost(
                            repository = tuBodyRewardsRepository,
                        ) {
                            // Reading the state here limits recomposition on each isOnline change
                            // to this innermost lambda.
                            val isSyncing by syncService.isOnline.collectAsState()
                            nativeCallHost.Render(
                                modifier = modifier,
                            ) {
                                LoggedInContent(isOnline = isSyncing)
                            }
                        }
                    }
                }
            }
        }
    }
}
