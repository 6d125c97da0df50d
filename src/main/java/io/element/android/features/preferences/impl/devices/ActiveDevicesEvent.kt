/*
 * Events for the active-devices screen, which the state's eventSink accepts. Rename and terminate
 * each have their own request, confirm and dismiss events.
 */
package io.element.android.features.preferences.impl.devices

import io.element.android.libraries.matrix.api.devices.TuBodyDeviceInfo

sealed interface ActiveDevicesEvent {
    data object Refresh : ActiveDevicesEvent

    data class OpenRename(val device: TuBodyDeviceInfo) : ActiveDevicesEvent
    data class ConfirmRename(val deviceId: String, val newName: String) : ActiveDevicesEvent
    data object DismissRename : ActiveDevicesEvent

    data class RequestTerminateSingle(val device: TuBodyDeviceInfo) : ActiveDevicesEvent
    data object RequestTerminateOthers : ActiveDevicesEvent
    /**
     * Carries only the password and no device ids; the state keeps those targets in its
     * terminateTargetIds list.
     */
    data class ConfirmTerminate(val password: String) : ActiveDevicesEvent
    data object DismissTerminate : ActiveDevicesEvent

    data object DismissNewLoginBanner : ActiveDevicesEvent
    data object ClearActionMessage : ActiveDevicesEvent
}
