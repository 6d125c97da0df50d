package io.element.android.features.linknewdevice.impl.screens.error

/** Why linking a new device stopped. */
enum class ErrorScreenType {
    Cancelled,
    Expired,
    InvalidData,
    NotSupported,
    Unknown,
}
