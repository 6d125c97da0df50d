package io.element.android.services.appnavstate.api

/** Where the user is in the app ([navigationState]) and whether the app is on screen. */
data class AppNavigationState(
    val navigationState: NavigationState,
    val isInForeground: Boolean,
)
