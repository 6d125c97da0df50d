package io.element.android.call.ui

import android.view.accessibility.AccessibilityManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * Reports to [onEvent] whether a screen reader runs (touch exploration), at once and on each change
 * ([TouchExplorationStateListener] 0): the stage keeps its chrome, the controls, while one does.
 */
@Composable
internal fun ReportScreenReader(onEvent: Function1<Any?, Any?>) {
    val handler = remember { mutableStateOf<Any?>(onEvent) }
    handler.value = onEvent
    val accessibility = LocalContext.current.getSystemService(AccessibilityManager::class.java)!!
    DisposableEffect(accessibility) {
        val listener = TouchExplorationStateListener(0, handler)
        listener.onTouchExplorationStateChanged(accessibility.isTouchExplorationEnabled)
        accessibility.addTouchExplorationStateChangeListener(listener)
        onDispose { accessibility.removeTouchExplorationStateChangeListener(listener) }
    }
}

/** Reports to [onEvent] that the screen stopped (left the foreground, [MutableStateLifecycleObserver] 0): the sheets it presented go. */
@Composable
internal fun ReportScreenStopped(onEvent: Function1<Any?, Any?>) {
    val handler = remember { mutableStateOf<Any?>(onEvent) }
    handler.value = onEvent
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    DisposableEffect(lifecycle) {
        val observer = MutableStateLifecycleObserver(0, handler)
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
}
