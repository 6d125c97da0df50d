package io.element.android.features.preferences.impl.admin

import io.element.android.libraries.tubodyvpn.TuBodyVpnDevice

/**
 * An item of a user's VPN page that the limits' save hands on with the user's details
 * (`vpn/AdminVpnFields.kt`): the user's devices, which the details hold as an `ArrayList`.
 */
typealias AdminVpnItem = TuBodyVpnDevice
