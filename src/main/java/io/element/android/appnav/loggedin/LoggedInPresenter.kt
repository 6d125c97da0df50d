package io.element.android.appnav.loggedin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import io.element.android.features.networkmonitor.api.NetworkMonitor
import io.element.android.features.networkmonitor.api.NetworkStatus
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.sync.SyncState
import io.element.android.libraries.matrix.impl.RustMatrixClient

/**
 * The logged-in shell's state: the sync spinner shows while the device is online and the
 * session's sync is not running (yet).
 */
class LoggedInPresenter(
    private val matrixClient: RustMatrixClient,
    private val networkMonitor: NetworkMonitor,
) : Presenter<LoggedInState> {
    @Composable
    override fun present(): LoggedInState {
        val syncState by matrixClient.syncService.syncState.collectAsState()
        val connectivity by networkMonitor.connectivity.collectAsState()
        return LoggedInState(
            showSyncSpinner = connectivity == NetworkStatus.Connected && syncState != SyncState.Running,
        )
    }
}
