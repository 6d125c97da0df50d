package io.element.android.features.login.impl.screens.onboarding

sealed interface OnBoardingEvents {
    /** Sign in on the account provider of the link that opened the app, or the usual one. */
    data object OnSignIn : OnBoardingEvents

    data object ClearError : OnBoardingEvents
}
