package io.element.android.services.toolbox.impl.sdk

import android.os.Build
import io.element.android.services.toolbox.api.sdk.BuildVersionSdkIntProvider

<<<<<<< HEAD
/**
 * Reads the API level of the device.
 */
=======
/** The API level of the device, from [Build.VERSION.SDK_INT]. */
>>>>>>> w7-p13
class DefaultBuildVersionSdkIntProvider : BuildVersionSdkIntProvider {
    override fun get(): Int = Build.VERSION.SDK_INT
}
