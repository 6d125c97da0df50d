package io.element.android.libraries.designsystem.utils.snackbar

import androidx.annotation.StringRes
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Queue of snackbar messages shared by the app: [snackbarMessage] shows the oldest message not yet
 * cleared (null when the queue is empty); the host clears it once shown, which brings the next one.
 */
class SnackbarDispatcher {
    private val queue = ArrayDeque<SnackbarMessage>()
    private val current = MutableStateFlow<SnackbarMessage?>(null)

    @JvmField
    val snackbarMessage: StateFlow<SnackbarMessage?> = current

    fun post(message: SnackbarMessage) {
        synchronized(queue) {
            queue.addLast(message)
            current.value = queue.first()
        }
    }

    fun showSnackbar(@StringRes messageResId: Int) = post(SnackbarMessage(messageResId))

    /** Drops the message on display and shows the next one, if any. */
    fun clear() {
        synchronized(queue) {
            queue.removeFirstOrNull()
            current.value = queue.firstOrNull()
        }
    }
}
