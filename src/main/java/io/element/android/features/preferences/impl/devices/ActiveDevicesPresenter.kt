/*
 * Drives the active-devices settings screen as a Compose presenter. It loads the account's devices
 * from the repository once, then splits them into the current device and the others. It returns
 * these, together with dialog and error state, as one ActiveDevicesState. UI events come back
 * through eventSink, which launches rename or delete calls in a remembered coroutine scope and, on
 * success, patches the local list instead of reloading it. Terminating devices takes two steps: a
 * request event fills terminateIds, and only a later confirm event with a password sends them.
 */
package io.element.android.features.preferences.impl.devices

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.devices.TuBodyDeviceInfo
import io.element.android.libraries.matrix.impl.devices.DefaultTuBodyDevicesRepository

class ActiveDevicesPresenter(
    private val devicesRepository: DefaultTuBodyDevicesRepository,
) : Presenter<ActiveDevicesState> {

    @Composable
    override fun present(): ActiveDevicesState {
        val scope = rememberCoroutineScope()
        // Starts true so the first frame shows loading before the LaunchedEffect has run.
        var isLoading by remember { mutableStateOf(true) }
        var isMutating by remember { mutableStateOf(false) }
        var devices by remember { mutableStateOf<List<TuBodyDeviceInfo>>(emptyList()) }
        var errorMessage by remember { mutableStateOf<String?>(null) }
        var actionMessage by remember { mutableStateOf<String?>(null) }
        var renameTarget by remember { mutableStateOf<TuBodyDeviceInfo?>(null) }
        // An empty list means no terminate dialog is open. A non-empty list holds the ids that a
        // confirmed password will delete.
        var terminateIds by remember { mutableStateOf<List<String>>(emptyList()) }
        // Stays null for the terminate-all-others case. A single-device request sets it to that
        // device's label.
        var terminateLabel by remember { mutableStateOf<String?>(null) }
        var passwordError by remember { mutableStateOf(false) }

        // collectAsState with no initial value reads the StateFlow's current value, so the banner
        // list follows whatever the repository flow holds.
        val newLoginDevices by devicesRepository.newLoginDevicesFlow.collectAsState()

        // Reloads the device list, tracking the loading and error state.
        suspend fun loadDevices() {
            // On success the whole list is replaced. On failure the previous list is kept and only
            // the message is stored.
            isLoading = true
            errorMessage = null
            runCatching { devicesRepository.refresh() }
                .onSuccess { devices = it }
                .onFailure { errorMessage = it.message }
            isLoading = false
        }

        // The Unit key runs this once while the presenter stays composed. Later reloads go through
        // the Refresh event.
        LaunchedEffect(Unit) {
            loadDevices()
        }

        // If no device is flagged current, this is null and every device lands in otherDevices. If
        // several are flagged, the first one wins.
        val currentDevice = devices.firstOrNull { it.isCurrentDevice }
        val otherDevices = devices
            .filter { !it.isCurrentDevice }
            .toImmutableList()

        // Recreated on every recomposition, so it always sees the latest otherDevices and
        // terminateIds.
        fun handleEvent(event: ActiveDevicesEvent) {
            when (event) {
                ActiveDevicesEvent.Refresh -> scope.launch { loadDevices() }
                // Writes the repository's backing flow directly. newLoginDevices then updates
                // through collectAsState.
                ActiveDevicesEvent.DismissNewLoginBanner -> devicesRepository._newLoginDevicesFlow.value = emptyList()
                ActiveDevicesEvent.ClearActionMessage -> actionMessage = null
                is ActiveDevicesEvent.OpenRename -> renameTarget = event.device
                ActiveDevicesEvent.DismissRename -> renameTarget = null
                is ActiveDevicesEvent.ConfirmRename -> {
                    // A blank or whitespace-only name is ignored, and the rename dialog stays
                    // open.
                    val name = event.newName.trim()
                    if (name.isNotEmpty()) {
                        scope.launch {
                            isMutating = true
                            errorMessage = null
                            runCatching { devicesRepository.renameDevice(event.deviceId, name) }
                                .onSuccess {
                                    renameTarget = null
                                    // Patches only the matching entry; for example, renaming
                                    // device "ABC" to "Phone" changes that one item and leaves the
                                    // rest untouched.
                                    devices = devices.map { if (it.deviceId == event.deviceId) it.copy(displayName = name) else it }
                                }
                                .onFailure { errorMessage = it.message }
                            isMutating = false
                        }
                    }
                }
                is ActiveDevicesEvent.RequestTerminateSingle -> {
                    terminateIds = listOf(event.device.deviceId)
                    // A null or blank display name falls back to the id; for example, a
                    // displayName of "  " shows the deviceId instead.
                    terminateLabel = event.device.displayName?.takeIf { it.isNotBlank() } ?: event.device.deviceId
                    passwordError = false
                }
                ActiveDevicesEvent.RequestTerminateOthers -> {
                    val ids = otherDevices.map { it.deviceId }
                    // With no other devices nothing opens, so the dialog never shows an empty
                    // target list.
                    if (ids.isNotEmpty()) {
                        terminateIds = ids
                        terminateLabel = null
                        passwordError = false
                    }
                }
                ActiveDevicesEvent.DismissTerminate -> {
                    terminateIds = emptyList()
                    terminateLabel = null
                    passwordError = false
                }
                is ActiveDevicesEvent.ConfirmTerminate -> {
                    // Captured before launching, so the request deletes exactly the set that was
                    // pending at confirm time.
                    val ids = terminateIds
                    if (ids.isNotEmpty() && event.password.isNotEmpty()) {
                        scope.launch {
                            isMutating = true
                            errorMessage = null
                            actionMessage = null
                            runCatching { devicesRepository.deleteDevices(ids, event.password) }
                                .onSuccess {
                                    terminateIds = emptyList()
                                    terminateLabel = null
                                    passwordError = false
                                    // Removes the deleted entries locally; for example, ids [A, B]
                                    // turn [cur, A, B, C] into [cur, C].
                                    devices = devices.filterNot { it.deviceId in ids }
                                }
                                .onFailure { errorMessage = it.message }
                            isMutating = false
                        }
                    } else {
                        // An empty password, or no pending targets, flags the error without
                        // calling the repository.
                        passwordError = true
                    }
                }
            }
        }

        // Whatever the input, terminateDeviceIds is always passed as an immutable list, empty when
        // no dialog is open.
        return ActiveDevicesState(
            isLoading = isLoading,
            isMutating = isMutating,
            currentDevice = currentDevice,
            otherDevices = otherDevices,
            newLoginDevices = newLoginDevices.toImmutableList(),
            errorMessage = errorMessage,
            actionMessage = actionMessage,
            renameTarget = renameTarget,
            terminateTargetIds = if (terminateIds.isEmpty()) persistentListOf() else terminateIds.toImmutableList(),
            terminateTargetLabel = terminateLabel,
            passwordError = passwordError,
            eventSink = ::handleEvent,
        )
    }
}
