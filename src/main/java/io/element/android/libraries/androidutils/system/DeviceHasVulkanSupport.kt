package io.element.android.libraries.androidutils.system

import android.content.Context
import android.content.pm.PackageManager

/**
 * Whether the device's GPU has Vulkan drivers (read once from the platform's feature list); the
 * room flow hands it on to the screens that may render with Vulkan.
 */
class DeviceHasVulkanSupport(private val context: Context) {
    val value: Boolean by lazy { context.packageManager.hasSystemFeature(PackageManager.FEATURE_VULKAN_HARDWARE_LEVEL) }
}
