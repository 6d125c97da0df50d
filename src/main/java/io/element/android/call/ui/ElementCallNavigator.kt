package io.element.android.call.ui

/** What the call screen's events ask of the screen that hosts it. */
interface ElementCallNavigator {
    /** Asks the OS for the camera and screen-capture permissions. */
    val permissions: CallPermissions

    /** Leaves the full call screen for the minimised bar. */
    fun onMinimize()

    /** Opens the app's system settings (after a permission was refused for good). */
    fun onOpenAppSettings()
}
