/*
 * Events of the reset warning: Continue opens the confirmation, DismissDialog closes it.
 */
package io.element.android.features.securebackup.impl.reset.root

sealed interface ResetIdentityRootEvent {
    data object Continue : ResetIdentityRootEvent

    data object DismissDialog : ResetIdentityRootEvent
}
