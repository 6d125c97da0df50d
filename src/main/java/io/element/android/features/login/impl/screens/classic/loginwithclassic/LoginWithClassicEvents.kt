/*
 * Events of the sign-in screen: start the server check, dismiss errors.
 */
package io.element.android.features.login.impl.screens.classic.loginwithclassic

sealed interface LoginWithClassicEvents {
    data object Submit : LoginWithClassicEvents

    data object ClearError : LoginWithClassicEvents
}
