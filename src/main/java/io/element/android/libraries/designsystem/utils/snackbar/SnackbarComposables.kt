@file:JvmName("SnackbarComposables")

package io.element.android.libraries.designsystem.utils.snackbar

import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.SnackbarHost as MaterialSnackbarHost

/**
 * The app's snackbar queue; a fresh one where the app provides none (previews, tests). Kotlin view
 * of `SnackbarDispatcherKt`'s local, so that both read the same one.
 */
@Suppress("UNCHECKED_CAST")
val LocalSnackbarDispatcher: ProvidableCompositionLocal<SnackbarDispatcher>
    get() = SnackbarDispatcherKt.LocalSnackbarDispatcher as ProvidableCompositionLocal<SnackbarDispatcher>

@Composable
fun SnackbarDispatcher.collectSnackbarMessageAsState(): State<SnackbarMessage?> =
    snackbarMessage.collectAsState(initial = null)

/**
 * Host state that shows [snackbarMessage] once: the effect restarts only for a new message id, a
 * message already displayed is not shown again, and the dispatcher moves to its next message when
 * this one is dismissed.
 */
@Composable
fun rememberSnackbarHostState(snackbarMessage: SnackbarMessage?): SnackbarHostState {
    val snackbarHostState = remember { SnackbarHostState() }
    if (snackbarMessage == null) return snackbarHostState
    val text = stringResource(snackbarMessage.messageResId)
    val dispatcher = LocalSnackbarDispatcher.current
    LaunchedEffect(snackbarMessage.id) {
        if (snackbarMessage.isDisplayed.getAndSet(true)) return@LaunchedEffect
        try {
            snackbarHostState.showSnackbar(message = text, duration = snackbarMessage.duration)
        } finally {
            dispatcher.clear()
        }
    }
    return snackbarHostState
}

@Composable
fun SnackbarHost(hostState: SnackbarHostState, modifier: Modifier = Modifier) {
    MaterialSnackbarHost(hostState, modifier) { data -> Snackbar(data) }
}
