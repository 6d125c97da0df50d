package io.element.android.libraries.pushproviders.api

/** A push distributor installed on the device: its package ([value]) and the name shown for it. */
data class Distributor(
    val value: String,
    val name: String,
)
