/*
 * Inputs of the registration form. Each field event carries the field's whole new text. Submit
 * carries no data, so the receiver works from the values sent by earlier events.
 */
package io.element.android.features.login.impl.screens.createaccount

sealed interface TuBodyRegistrationEvent {
    data class DisplayName(val value: String) : TuBodyRegistrationEvent
    data class Login(val value: String) : TuBodyRegistrationEvent
    data class Password(val value: String) : TuBodyRegistrationEvent
    data class ConfirmPassword(val value: String) : TuBodyRegistrationEvent
    data object Submit : TuBodyRegistrationEvent
}
