/*
 * Immutable snapshot of the active-devices screen. It holds loading flags, the device lists,
 * dialog targets and messages, plus eventSink, the callback that takes each ActiveDevicesEvent.
 */
package io.element.android.features.preferences.impl.devices

import io.element.android.libraries.matrix.api.devices.TuBodyDeviceInfo
import kotlinx.collections.immutable.ImmutableList

data class ActiveDevicesState(
    val isLoading: Boolean,
    val isMutating: Boolean,
    val currentDevice: TuBodyDeviceInfo?,
    val otherDevices: ImmutableList<TuBodyDeviceInfo>,
    val newLoginDevices: ImmutableList<TuBodyDeviceInfo>,
    val errorMessage: String?,
    val actionMessage: String?,
    val renameTarget: TuBodyDeviceInfo?,
    val terminateTargetIds: ImmutableList<String>,
    val terminateTargetLabel: String?,
    val passwordError: Boolean,
    val eventSink: (ActiveDevicesEvent) -> Unit,
)
