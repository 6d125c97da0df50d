package io.element.android.features.preferences.impl.admin.vpn

import androidx.compose.runtime.MutableState
import io.element.android.libraries.tubodyvpn.DefaultTuBodyVpnRepository
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminOverview
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminUser
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminUserDetails
import kotlinx.coroutines.CoroutineScope

/**
 * The admin VPN area's load, run as the panel presenter's effect while the area is shown: the
 * overview, the users and, when one is selected, that user's details. A failed call sets the
 * error flag; nothing is loaded while the area is inactive.
 */
class AdminVpnLoader(
    private val isActive: Boolean,
    private val repository: DefaultTuBodyVpnRepository,
    private val isLoading: MutableState<Boolean>,
    private val overview: MutableState<TuBodyVpnAdminOverview?>,
    private val hasError: MutableState<Boolean>,
    private val users: MutableState<List<TuBodyVpnAdminUser>>,
    private val selectedUserId: MutableState<String?>,
    private val selectedUser: MutableState<TuBodyVpnAdminUserDetails?>,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!isActive) return
        isLoading.value = true
        var failed = false
        repository.adminOverview().onSuccess { overview.value = it }.onFailure { failed = true }
        repository.adminUsers().onSuccess { users.value = it }.onFailure { failed = true }
        val userId = selectedUserId.value
        if (userId == null) {
            selectedUser.value = null
        } else {
            repository.adminUser(userId).onSuccess { selectedUser.value = it }.onFailure { failed = true }
        }
        hasError.value = failed
        isLoading.value = false
    }
}
