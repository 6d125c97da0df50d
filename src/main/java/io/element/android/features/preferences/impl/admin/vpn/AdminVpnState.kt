/*
 * Holds the immutable UI state of the admin VPN screen: the loading and mutation flags, the error
 * and saved markers, the overview, the user list, the selected user's details, and the sink that
 * sends AdminVpnEvent back.
 */
package io.element.android.features.preferences.impl.admin.vpn

import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminOverview
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminUser
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminUserDetails
import kotlinx.collections.immutable.ImmutableList

data class AdminVpnState(
    val isLoading: Boolean,
    val isMutating: Boolean,
    val hasError: Boolean,
    val saved: Boolean,
    val overview: TuBodyVpnAdminOverview?,
    val users: ImmutableList<TuBodyVpnAdminUser>,
    val selectedUser: TuBodyVpnAdminUserDetails?,
    val eventSink: (AdminVpnEvent) -> Unit,
)
