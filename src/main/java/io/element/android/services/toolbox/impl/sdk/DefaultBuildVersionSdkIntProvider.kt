package io.element.android.services.toolbox.impl.sdk

import android.os.Build
import io.element.android.services.toolbox.api.sdk.BuildVersionSdkIntProvider

/**
 * Reads the API level of the device.
 */
class DefaultBuildVersionSdkIntProvider : BuildVersionSdkIntProvider {
    override fun get(): Int = Build.VERSION.SDK_INT
}
