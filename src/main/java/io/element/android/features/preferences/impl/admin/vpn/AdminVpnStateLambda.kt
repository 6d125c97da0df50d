/*
 * Returns a callback that sends DismissMessage to the state's event sink when kind is 0, and
 * OpenUser(null) for every other kind.
 */
package io.element.android.features.preferences.impl.admin.vpn

fun AdminVpnStateLambda(
    state: AdminVpnState,
    kind: Int,
): () -> Unit {
    val cb: () -> Unit = when (kind) {
        0 -> { -> state.eventSink(AdminVpnEvent.DismissMessage) }
        else -> { -> state.eventSink(AdminVpnEvent.OpenUser(null)) }
    }
    return cb
}
