package io.element.android.features.preferences.impl.admin.mail

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import io.element.android.libraries.tubodymail.TuBodyJmapClient
import io.element.android.libraries.tubodymail.TuBodyMailAdminOverview
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The admin mail area's event sink. Search and refresh restart the area's load; the inspection
 * prompt and viewer change the inspect state; the changes go through [AdminMailEventHandler] one
 * at a time and, once done, say so and reload the area.
 */
class AdminMailEventSink(
    private val scope: CoroutineScope,
    private val refreshKey: MutableIntState,
    private val errorMessage: MutableState<String?>,
    private val statusMessage: MutableState<String?>,
    private val searchQuery: MutableState<String>,
    private val client: TuBodyJmapClient,
    private val isMutating: MutableState<Boolean>,
    @Suppress("unused") private val overview: MutableState<TuBodyMailAdminOverview?>,
    private val inspectPrompt: MutableState<String?>,
    private val inspect: MutableState<AdminMailInspectState>,
) : (AdminMailEvent) -> Unit {
    override fun invoke(event: AdminMailEvent) {
        when (event) {
            is AdminMailEvent.UpdateSearch -> searchQuery.value = event.query
            AdminMailEvent.Refresh -> refreshKey.intValue++
            AdminMailEvent.DismissMessage -> {
                errorMessage.value = null
                statusMessage.value = null
            }
            is AdminMailEvent.RequestInspect -> inspectPrompt.value = event.email
            AdminMailEvent.CancelInspectPrompt -> inspectPrompt.value = null
            AdminMailEvent.ExitInspect -> inspect.value = AdminMailInspectState()
            is AdminMailEvent.InspectSearch -> inspect.value = inspect.value.copy(searchQuery = event.query)
            AdminMailEvent.InspectCloseMessage -> inspect.value = inspect.value.copy(openMessage = null, showRemoteImages = false)
            AdminMailEvent.InspectAllowRemoteImages -> inspect.value = inspect.value.copy(showRemoteImages = true)
            else -> if (!isMutating.value) {
                isMutating.value = true
                scope.launch {
                    runCatching { AdminMailEventHandler(client).handle(event) }
                        .mapCatching { it.getOrThrow() }
                        .onSuccess {
                            errorMessage.value = null
                            statusMessage.value = "OK"
                            refreshKey.intValue++
                        }
                        .onFailure { errorMessage.value = it.message ?: it.javaClass.simpleName }
                    isMutating.value = false
                }
            }
        }
    }
}
