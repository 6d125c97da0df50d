/*
 * Password screen actions: reset with the typed password, or dismiss the error.
 */
package io.element.android.features.securebackup.impl.reset.password

sealed interface ResetIdentityPasswordEvent {
    data class Reset(val password: String) : ResetIdentityPasswordEvent

    data object DismissError : ResetIdentityPasswordEvent
}
