package io.element.android.features.space.impl.root

import androidx.compose.material3.SnackbarHostState
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarDispatcher
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarMessage
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Merged coroutine body under a minified name, run as an effect; `classId` picks the body. 12: the
 * snackbar host's effect: shows [first] (a [SnackbarMessage], text [third]) in the host state
 * [second] once (a message already displayed is not shown again) and, when it is dismissed, lets
 * the dispatcher [fourth] move on to its next message.
 */
class `SpaceNode$onShareRoom$1`(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val classId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (classId) {
            12 -> {
                val message = first as SnackbarMessage
                if (message.isDisplayed.getAndSet(true)) return
                try {
                    (second as SnackbarHostState).showSnackbar(message = third as String, duration = message.duration)
                } finally {
                    (fourth as SnackbarDispatcher).clear()
                }
            }
            else -> throw IllegalStateException("No lambda body $classId")
        }
    }
}
