package io.element.android.features.preferences.impl.admin.vpn

/**
 * A click of the VPN admin screen sent to the state's event sink: kind 0 dismisses the banner's
 * message, any other kind goes back from a user's details to the list.
 */
class AdminVpnStateAction(
    private val state: AdminVpnState,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> state.eventSink(AdminVpnEvent.DismissMessage)
            else -> state.eventSink(AdminVpnEvent.OpenUser(null))
        }
    }
}
