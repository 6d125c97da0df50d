package io.element.android.features.location.impl.common.userlocation

import io.element.android.features.location.api.Location

/** Where the device is, by its latest fix; null until one comes (or without the permission). */
data class UserLocationState(val location: Location?)
