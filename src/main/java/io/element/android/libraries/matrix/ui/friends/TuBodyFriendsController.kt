/*
 * Wraps composable content in a host that gives descendants a friends controller through a
 * composition local, refreshes the repository on first composition and on each resume, and posts a
 * notification for incoming friend requests. The controller is rebuilt only when the repository
 * instance changes, and the collected snapshot drives the notification effect.
 */
package io.element.android.libraries.matrix.ui.friends

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LifecycleResumeEffect
import io.element.android.libraries.matrix.impl.friends.DefaultTuBodyFriendsRepository
import kotlinx.coroutines.launch

/**
 * Defaults to null, so composables outside a host read no controller.
 */
val LocalTuBodyFriendsController = staticCompositionLocalOf<TuBodyFriendsController?> { null }

@Composable
fun TuBodyFriendsHost(
    repository: DefaultTuBodyFriendsRepository,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val controller = remember(repository) {
        RealTuBodyFriendsController(repository)
    }
    val snapshot by repository.snapshotFlow.collectAsState()

    LaunchedEffect(repository) {
        repository.refresh(false)
    }

    // Refresh again each time the host is resumed.
    LifecycleResumeEffect(repository) {
        coroutineScope.launch {
            repository.refresh(false)
        }
        // Nothing is undone on pause or disposal.
        onPauseOrDispose { }
    }

    // Reruns whenever the request list changes, and notifiedRequestIds on the repository prevents
    // repeats: going from [a] to [a, b] notifies only b.
    LaunchedEffect(snapshot.incomingRequests) {
        snapshot.incomingRequests.forEach { request ->
            if (request.id !in repository.notifiedRequestIds) {
                showTuBodyFriendRequestNotification(context, request)
                repository.notifiedRequestIds += request.id
            }
        }
    }

    CompositionLocalProvider(LocalTuBodyFriendsController provides controller) {
        content()
    }
}
