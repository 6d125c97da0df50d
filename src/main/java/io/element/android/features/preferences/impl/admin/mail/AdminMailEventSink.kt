/*
 * Turns admin mail screen events into writes on Compose state that the caller owns, and so drives
 * the screen by changing that state. Simple UI events set fields directly. Inspection events
 * launch loads in [scope] that write their results back into `inspect`. Every other event goes
 * through [AdminMailEventHandler]. `isMutating` lets only one confirm or handler change run at a
 * time, and `refreshKey` is a counter whose increment asks the area to reload.
 */
package io.element.android.features.preferences.impl.admin.mail

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import io.element.android.libraries.tubodymail.TuBodyJmapClient
import io.element.android.libraries.tubodymail.TuBodyMailAdminOverview
import io.element.android.features.space.impl.root.adminMailPresenterConfirmInspect
import io.element.android.features.space.impl.root.adminMailPresenterDownloadInspectAttachment
import io.element.android.features.space.impl.root.adminMailPresenterLoadInspectMessages
import io.element.android.features.space.impl.root.adminMailPresenterOpenInspectMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The admin mail area's event sink. Search and refresh restart the area's load; the inspection
 * prompt and viewer change the inspect state, and the inspection's calls (start with the operator's
 * password and reason, folder, search, message, attachment) run as the first commit's handler names
 * them (`adminMailPresenter...Inspect...`); the changes go through [AdminMailEventHandler] one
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
            // Incrementing instead of setting a flag means each refresh changes the value (say 3
            // to 4), so repeated refreshes are each seen as a new request.
            AdminMailEvent.Refresh -> refreshKey.intValue++
            AdminMailEvent.DismissMessage -> {
                errorMessage.value = null
                statusMessage.value = null
            }
            is AdminMailEvent.RequestInspect -> inspectPrompt.value = event.email
            AdminMailEvent.CancelInspectPrompt -> inspectPrompt.value = null
            is AdminMailEvent.ConfirmInspectAuth -> if (!isMutating.value) {
                // Set before launching, so a second confirm tap on the same frame finds the flag
                // true and is dropped; the flag, the scope and the prompt are handed on to the
                // confirm call.
                isMutating.value = true
                errorMessage.value = null
                scope.launch { adminMailPresenterConfirmInspect(client, event, inspectPrompt, inspect, scope, errorMessage, isMutating) }
            }
            AdminMailEvent.ExitInspect -> {
                // Resetting to a default state drops the session, so any later inspect event that
                // needs one does nothing, and the bumped counter reloads the normal overview.
                inspect.value = AdminMailInspectState()
                refreshKey.intValue++
            }
            is AdminMailEvent.InspectSelectFolder -> inspect.value.session?.let { session ->
                inspect.value = inspect.value.copy(selectedFolderId = event.folderId, selectedFolderTitle = event.title, openMessage = null)
                // The query is read after the copy and before the launch, so the load uses the
                // search text as it is now, and `openMessage = null` returns the viewer to the
                // list.
                val query = inspect.value.searchQuery
                scope.launch {
                    adminMailPresenterLoadInspectMessages(client, session.inspectToken, session.targetEmail, event.folderId, query, inspect, errorMessage)
                }
            }
            is AdminMailEvent.InspectSearch -> {
                inspect.value = inspect.value.copy(searchQuery = event.query)
                // The search text is stored even without a session; this return leaves `invoke`
                // only in that case, so no load starts.
                val session = inspect.value.session ?: return
                val folderId = inspect.value.selectedFolderId
                scope.launch {
                    adminMailPresenterLoadInspectMessages(client, session.inspectToken, session.targetEmail, folderId, event.query, inspect, errorMessage)
                }
            }
            is AdminMailEvent.InspectOpenMessage -> inspect.value.session?.let { session ->
                scope.launch { adminMailPresenterOpenInspectMessage(client, session, event, inspect, errorMessage) }
            }
            is AdminMailEvent.InspectDownloadAttachment -> inspect.value.session?.let { session ->
                scope.launch { adminMailPresenterDownloadInspectAttachment(event, client, session, inspect, statusMessage, errorMessage) }
            }
            // Remote images are switched off again, so the next opened message starts with them
            // blocked.
            AdminMailEvent.InspectCloseMessage -> inspect.value = inspect.value.copy(openMessage = null, showRemoteImages = false)
            AdminMailEvent.InspectAllowRemoteImages -> inspect.value = inspect.value.copy(showRemoteImages = true)
            else -> if (!isMutating.value) {
                isMutating.value = true
                scope.launch {
                    // `handle` returns a Result, so `runCatching` catches exceptions it throws and
                    // `mapCatching { getOrThrow() }` unwraps a failed inner Result; both kinds of
                    // failure reach `onFailure`.
                    runCatching { AdminMailEventHandler(client).handle(event) }
                        .mapCatching { it.getOrThrow() }
                        .onSuccess {
                            errorMessage.value = null
                            // A success clears any old error, shows a fixed status text and bumps
                            // `refreshKey` so the area shows the change.
                            statusMessage.value = "OK"
                            refreshKey.intValue++
                        }
                        .onFailure { errorMessage.value = it.message ?: it.javaClass.simpleName }
                    // Runs after either outcome, which lets the next change event through.
                    isMutating.value = false
                }
            }
        }
    }
}
