package io.element.android.features.preferences.impl.vpn

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import dev.zacsweers.metro.Inject
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.tubodyvpn.DefaultTuBodyVpnController
import io.element.android.libraries.tubodyvpn.DefaultTuBodyVpnRepository
import io.element.android.libraries.tubodyvpn.TuBodyVpnAccount
import io.element.android.libraries.tubodyvpn.TuBodyVpnConnection
import io.element.android.libraries.tubodyvpn.`TuBodyVpnConnection$Connected`
import io.element.android.libraries.tubodyvpn.`TuBodyVpnConnection$Connecting`
import io.element.android.libraries.tubodyvpn.`TuBodyVpnConnection$Preparing`
import io.element.android.libraries.tubodyvpn.`TuBodyVpnConnection$Reconnecting`
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Presenter for the TuBody integrated VPN screen.
 *
 * Composes, into a single [TuBodyVpnState], everything the screen needs:
 *
 *  - the live tunnel snapshot of the controller,
 *  - the fetched [TuBodyVpnAccount] (`null` until the first fetch, errored
 *    after a failed fetch),
 *  - whether another VPN is active and the system Always-on lockdown flag,
 *  - a VPN permission request latch,
 *  - a wall clock ticker so the expiry warning counts down without a manual
 *    refresh.
 */
@Inject
class TuBodyVpnPresenter(
    private val controller: DefaultTuBodyVpnController,
    private val repository: DefaultTuBodyVpnRepository,
) : Presenter<TuBodyVpnState> {

    @Composable
    override fun present(): TuBodyVpnState {
        // Cancelled when the presenter leaves composition. This is the scope the controller
        // receives on start.
        val scope = rememberCoroutineScope()
        // Every controller snapshot change recomposes the presenter with the new value.
        val snapshotState = controller.snapshot.collectAsState()

        val account = remember { mutableStateOf<TuBodyVpnAccount?>(null) }
        val accountLoading = remember { mutableStateOf(true) }
        val accountError = remember { mutableStateOf(false) }
        // A counter used only as an effect key. Incrementing it restarts the fetch below.
        val fetchKey = remember { mutableStateOf(0) }
        val nowMillis = remember { mutableLongStateOf(System.currentTimeMillis()) }
        val otherVpnActive = remember { mutableStateOf(false) }
        val systemLockdown = remember { mutableStateOf(false) }
        val permissionRequest = remember { mutableStateOf<Intent?>(null) }

        // Fetch the account on entry and whenever a refresh is requested
        // (keyed by [fetchKey] only).
        LaunchedEffect(fetchKey.value) {
            // The previous account stays in place during a refresh, and only the loading flag
            // changes.
            accountLoading.value = true
            val fetched = repository.fetchAccount()
            account.value = fetched
            // A null result counts as a failure. There is no separate error value.
            accountError.value = fetched == null
            accountLoading.value = false
        }

        // Whenever the kind of connection changes, re-derive "another VPN up"
        // (vs. our own tunnel) and the Always-on lockdown flag.
        LaunchedEffect(snapshotState.value.connection::class) {
            // Keyed on the connection's class, not its value, so updates within the same kind (for
            // example Connected to Connected) do not re-query these flags.
            otherVpnActive.value = repository.isOtherVpnActive()
            systemLockdown.value = repository.isVpnLockdownEnabled()
        }

        // Tick the wall clock once a minute so the expiry warning stays current.
        LaunchedEffect(Unit) {
            while (true) {
                // It waits before the first tick because the initial value was set on creation.
                // The loop ends only when the effect is cancelled on leaving composition.
                delay(60_000L)
                nowMillis.longValue = System.currentTimeMillis()
            }
        }

        // It reads [snapshotState] at call time, so a toggle acts on the latest connection, not
        // the one seen at composition.
        fun handleEvent(event: TuBodyVpnEvent) {
            // The controller brings the tunnel up for the session whose screen asks for it.
            controller.session = repository
            when (event) {
                TuBodyVpnEvent.Refresh -> {
                    // A new key cancels any fetch still running and starts a fresh one.
                    fetchKey.value++
                }
                TuBodyVpnEvent.ConnectionSettings -> repository.openVpnSystemSettings()
                TuBodyVpnEvent.ToggleConnection, TuBodyVpnEvent.Toggle -> {
                    val connection = snapshotState.value.connection
                    // This is the same set of states as [TuBodyVpnState.isActive]. Keep the two
                    // lists in step.
                    val active = connection is `TuBodyVpnConnection$Preparing` ||
                        connection is `TuBodyVpnConnection$Connecting` ||
                        connection is `TuBodyVpnConnection$Connected` ||
                        connection is `TuBodyVpnConnection$Reconnecting`
                    if (active) {
                        controller.stop()
                    } else {
                        // Toggling passes no account, unlike [TuBodyVpnEvent.Connect].
                        controller.start(scope, null)
                    }
                }
                is TuBodyVpnEvent.Connect -> {
                    controller.start(scope, event.account)
                }
                TuBodyVpnEvent.Disconnect -> {
                    controller.stop()
                }
                // The power button: connect with the account fetched, or disconnect.
                is TuBodyVpnEvent.OnToggleConnect -> if (event.connect) controller.start(scope, account.value) else controller.stop()
                TuBodyVpnEvent.ForgetDevice -> scope.launch {
                    controller.forgetDevice(repository)
                    fetchKey.value++
                }
                TuBodyVpnEvent.PermissionResult -> {
                    // The consent dialog was answered (either way): clear the latch.
                    permissionRequest.value = null
                }
                is TuBodyVpnEvent.OnPermissionResult -> {
                    permissionRequest.value = null
                    if (event.granted) controller.start(scope, account.value)
                }
            }
        }

        return TuBodyVpnState(
            snapshot = snapshotState.value,
            account = account.value,
            accountLoading = accountLoading.value,
            accountError = accountError.value,
            nowMillis = nowMillis.longValue,
            otherVpnActive = otherVpnActive.value,
            systemLockdown = systemLockdown.value,
            permissionRequest = permissionRequest.value,
            eventSink = ::handleEvent,
        )
    }
}
