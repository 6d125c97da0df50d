package org.maplibre.compose.location

/** Whether the app may read the device location. */
sealed interface LocationPermission {
    data object Granted : LocationPermission

    data object Denied : LocationPermission
}
