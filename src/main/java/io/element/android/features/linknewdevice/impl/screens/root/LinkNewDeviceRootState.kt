package io.element.android.features.linknewdevice.impl.screens.root

/** The kinds of device that can be linked. */
enum class DeviceType { Mobile, Desktop }

/** The choice of the device to link. */
data class LinkNewDeviceRootState(
    val deviceTypes: List<DeviceType>,
)
