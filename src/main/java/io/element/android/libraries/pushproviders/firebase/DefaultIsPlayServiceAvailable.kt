package io.element.android.libraries.pushproviders.firebase

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight

/** Whether the vendor's services, through which vendor pushes come, are on this device. */
class DefaultIsPlayServiceAvailable(
    private val context: Context,
) {
    fun isAvailable(): Boolean =
        GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
}
