/*
 * Packs one of two confirmation outcomes into a no-argument function object, where classId decides
 * how the three untyped slots are cast. For a device, a delete event goes through the panel
 * state's event sink only after a confirm. For an invite, the menu is always hidden first. Then
 * the room summary either goes to the decline callback or returns as a DeclineInvite event with
 * true.
 */
package io.element.android.features.preferences.impl.admin

import io.element.android.features.home.impl.roomlist.RoomListEvent
import io.element.android.features.home.impl.roomlist.RoomListState
import io.element.android.libraries.matrix.api.admin.TuBodyAdminDevice
import io.element.android.libraries.matrix.api.admin.TuBodyAdminUser

// classId 0 confirms a device deletion; any other value handles the decline-invite menu.
private class AdminDeviceOrInviteAction(
    private val classId: Int,
    private val confirmed: Boolean,
    private val primary: Any?,
    private val secondary: Any?,
    private val tertiary: Any?,
) : () -> Unit {
    /**
     * Each branch casts the slots in a fixed order, so callers must fill primary, secondary and
     * tertiary to match. A mismatched slot throws ClassCastException here.
     */
    override operator fun invoke() {
        when (classId) {
            0 -> {
                val state = primary as AdminPanelState
                val user = secondary as TuBodyAdminUser
                val device = tertiary as TuBodyAdminDevice
                if (confirmed) {
                    state.eventSink(AdminPanelEvent.DeleteDevice(user.userId, device.deviceId))
                }
            }
            else -> {
                val onHide = primary as (RoomListEvent) -> Unit
                val onDecline = secondary as (Any?) -> Unit
                val menu = tertiary as RoomListState.DeclineInviteMenu.Shown
                // Hiding runs before either outcome, so the menu closes whether or not the user
                // confirmed.
                onHide(RoomListEvent.HideDeclineInviteMenu)
                if (confirmed) {
                    onDecline(menu.roomSummary)
                } else {
                    onHide(RoomListEvent.DeclineInvite(menu.roomSummary, true))
                }
            }
        }
    }
}
