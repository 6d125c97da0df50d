package io.element.android.services.toolbox.impl.sdk

import android.os.Build
import io.element.android.services.toolbox.api.sdk.BuildVersionSdkIntProvider

/** The API level of the device, from [Build.VERSION.SDK_INT]. */
class DefaultBuildVersionSdkIntProvider : BuildVersionSdkIntProvider {
    override fun get(): Int = Build.VERSION.SDK_INT
}
