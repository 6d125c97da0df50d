package io.element.android.features.preferences.impl.user.editprofile

import io.element.android.libraries.architecture.AsyncAction

/**
 * State of the edit profile screen. [saveAction] is Success once the screen may be left (saved, or
 * nothing to save), ConfirmingCancellation while leaving with unsaved changes is being confirmed.
 */
data class EditUserProfileState(
    val userId: String,
    val displayName: String,
    val canChangeDisplayName: Boolean,
    val isDisplayNameInvalid: Boolean,
    val tuBodyUsername: String?,
    val saveAction: AsyncAction<Unit>,
    val eventSink: (EditUserProfileEvent) -> Unit,
)
