package io.element.android.appnav.loggedin

/** The logged-in shell's own state, drawn over its screens. */
data class LoggedInState(
    /** The first sync is on its way while the device is online: a small spinner tells so. */
    val showSyncSpinner: Boolean,
)
