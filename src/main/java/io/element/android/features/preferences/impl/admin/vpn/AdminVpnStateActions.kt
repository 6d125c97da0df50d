package io.element.android.features.preferences.impl.admin.vpn

import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminUser

// The names the admin VPN view reads: each reads a field of the state or sends one event.

val AdminVpnState.accounts: List<TuBodyVpnAdminUser> get() = users
val AdminVpnState.loading: Boolean get() = isLoading
val AdminVpnState.loadFailed: Boolean get() = hasError
val AdminVpnState.onRetry: () -> Unit get() = { eventSink(AdminVpnEvent.Refresh) }
val AdminVpnState.onSetEnabled: (Boolean) -> Unit get() = { eventSink(AdminVpnEvent.SetServiceEnabled(it)) }
val AdminVpnState.onSelectUser: (UserId) -> Unit get() = { eventSink(AdminVpnEvent.OpenUser(it.value)) }
val AdminVpnState.onGrant: (String) -> Unit get() = { eventSink(AdminVpnEvent.Grant(it)) }

/** Saves the default rate, quota, device and traffic limits; a null one keeps the current default. */
val AdminVpnState.onSaveDefaults: (Int?, Int?, Int?, Int?) -> Unit
    get() = { rate, quota, devices, traffic ->
        overview?.settings?.let { settings ->
            eventSink(
                AdminVpnEvent.SaveDefaults(
                    rate ?: settings.defaultRateMbit,
                    settings.totalRateMbit,
                    quota ?: settings.defaultQuotaGb,
                    devices ?: settings.defaultMaxDevices,
                    traffic ?: settings.defaultMaxTrafficGb,
                ),
            )
        }
    }
