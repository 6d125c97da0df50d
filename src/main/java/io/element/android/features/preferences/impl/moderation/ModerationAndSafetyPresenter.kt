/*
 * Builds the moderation and safety state from three sources: two app preferences, one session
 * preference and the client's ignored users, each collected as Compose state. Events write back to
 * the same stores, whose flows then bring the new values into the next state. The two media
 * preview writes also report their progress as AsyncAction state, which the view uses to disable
 * their controls while a write runs. The presence write has no such tracking.
 */
package io.element.android.features.preferences.impl.moderation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Moderation and safety settings: invite avatars and timeline media previews (kept on this
 * device), presence sharing (kept per session) and the number of users this account blocks.
 */
class ModerationAndSafetyPresenter(
    private val appPreferencesStore: DefaultAppPreferencesStore,
    private val sessionPreferencesStore: DefaultSessionPreferencesStore,
    private val matrixClient: RustMatrixClient,
) : Presenter<ModerationAndSafetyState> {
    @Composable
    override fun present(): ModerationAndSafetyState {
        val scope = rememberCoroutineScope()
        // These initial values hold until each flow first emits: invite avatars show, no media
        // preview choice is selected and presence is shown as shared.
        val hideInviteAvatars by remember { appPreferencesStore.getHideInviteAvatarsFlow() }.collectAsState(initial = false)
        val timelineMediaPreviewValue by remember { appPreferencesStore.getTimelineMediaPreviewValueFlow() }.collectAsState(initial = null)
        val isSharePresenceEnabled by remember { sessionPreferencesStore.getSharePresenceMatrix() }.collectAsState(initial = true)
        // Collected without an initial value, as a StateFlow; its size is the blocked count, and
        // an empty list hides the blocked users entry.
        val ignoredUsers by matrixClient.ignoredUsersFlow.collectAsState()
        // Remembered across recompositions, so each action's outcome stays until the next write of
        // the same setting replaces it.
        val setHideInviteAvatarsAction = remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }
        val setTimelineMediaPreviewAction = remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }

        fun handleEvent(event: ModerationAndSafetyEvent) {
            when (event) {
                is ModerationAndSafetyEvent.SetHideInviteAvatars ->
                    scope.runAction(setHideInviteAvatarsAction) { appPreferencesStore.setHideInviteAvatars(event.value) }
                is ModerationAndSafetyEvent.SetTimelineMediaPreviewValue ->
                    scope.runAction(setTimelineMediaPreviewAction) { appPreferencesStore.setTimelineMediaPreviewValue(event.value) }
                is ModerationAndSafetyEvent.SetSharePresenceEnabled ->
                    scope.launch { sessionPreferencesStore.setSharePresence(event.enabled) }
            }
        }

        return ModerationAndSafetyState(
            mediaPreviewConfigState = MediaPreviewConfigState(
                hideInviteAvatars = hideInviteAvatars,
                timelineMediaPreviewValue = timelineMediaPreviewValue,
                setHideInviteAvatarsAction = setHideInviteAvatarsAction.value,
                setTimelineMediaPreviewAction = setTimelineMediaPreviewAction.value,
            ),
            isSharePresenceEnabled = isSharePresenceEnabled,
            showBlockedUsersItem = ignoredUsers.isNotEmpty(),
            numberOfBlockedUsers = ignoredUsers.size,
            eventSink = ::handleEvent,
        )
    }

    /** Runs [block] with [action] Loading meanwhile, then Success or Failure. */
    private fun CoroutineScope.runAction(action: MutableState<AsyncAction<Unit>>, block: suspend () -> Unit) = launch {
        action.value = AsyncAction.Loading
        // Any exception from the write becomes Failure rather than reaching the scope. Loading is
        // set first, so the view disables the control for the whole write.
        action.value = runCatching { block() }.fold({ AsyncAction.Success(Unit) }, { AsyncAction.Failure(it) })
    }
}
