package io.element.android.features.preferences.impl.admin.vpn

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import io.element.android.libraries.tubodyvpn.DefaultTuBodyVpnRepository
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminUserDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The admin VPN area's event sink. Refresh and opening a user restart the area's load; the changes
 * go through [AdminVpnEventHandler] one at a time and, once saved, reload the area. The handler makes
 * no call for a grant: a grant lets the typed user use the VPN, as enabling that user does.
 */
class AdminVpnEventSink(
    private val refreshKey: MutableIntState,
    private val repository: DefaultTuBodyVpnRepository,
    private val scope: CoroutineScope,
    private val isMutating: MutableState<Boolean>,
    private val saved: MutableState<Boolean>,
    private val hasError: MutableState<Boolean>,
    private val selectedUserId: MutableState<String?>,
    private val selectedUser: MutableState<TuBodyVpnAdminUserDetails?>,
) : (AdminVpnEvent) -> Unit {
    override fun invoke(event: AdminVpnEvent) {
        when (event) {
            AdminVpnEvent.Refresh -> refreshKey.intValue++
            AdminVpnEvent.DismissMessage -> {
                hasError.value = false
                saved.value = false
            }
            is AdminVpnEvent.OpenUser -> {
                if (event.userId == null) selectedUser.value = null
                selectedUserId.value = event.userId
            }
            is AdminVpnEvent.Grant -> invoke(AdminVpnEvent.SetUserEnabled(event.userId, true))
            else -> if (!isMutating.value) {
                isMutating.value = true
                saved.value = false
                scope.launch {
                    AdminVpnEventHandler(repository).handle(event)
                        .onSuccess {
                            saved.value = true
                            refreshKey.intValue++
                        }
                        .onFailure { hasError.value = true }
                    isMutating.value = false
                }
            }
        }
    }
}
