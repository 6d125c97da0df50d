/*
 * Click callback that sends one of three VPN events to the state's sink, chosen by classId: 0
 * toggles, 1 disconnects, any other value forgets the device.
 */
package io.element.android.features.preferences.impl.vpn

class TuBodyVpnViewLambda3(
    private val state: TuBodyVpnState,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> state.eventSink(TuBodyVpnEvent.Toggle)
            1 -> state.eventSink(io.element.android.features.preferences.impl.vpn.TuBodyVpnEvent.Disconnect)
            else -> state.eventSink(io.element.android.features.preferences.impl.vpn.TuBodyVpnEvent.ForgetDevice)
        }
    }
}
