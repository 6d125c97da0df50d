package io.element.android.features.messages.impl.appearance

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import io.element.android.libraries.preferences.api.store.RoomAlertPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException

/**
 * The event sink of the room's alert settings: each event (sound, imported sound, mute) is applied
 * by [presenter], one at a time. Events are ignored until the stored alerts of the room are loaded
 * ([alertData] null) and while a change is being saved; a change that fails or is refused raises
 * [saveFailed] until the next one.
 */
internal fun roomAlertsEventSink(
    scope: CoroutineScope,
    isSaving: MutableState<Boolean>,
    alertData: State<RoomAlertPreferences?>,
    saveFailed: MutableState<Boolean>,
    presenter: RoomAlertsPresenter,
): (RoomAlertsEvent) -> Unit = { event ->
    if (alertData.value != null && !isSaving.value) {
        isSaving.value = true
        saveFailed.value = false
        scope.launch {
            try {
                saveFailed.value = !presenter.apply(event)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.e(e, "Failed to change the room alerts")
                saveFailed.value = true
            } finally {
                isSaving.value = false
            }
        }
    }
}
