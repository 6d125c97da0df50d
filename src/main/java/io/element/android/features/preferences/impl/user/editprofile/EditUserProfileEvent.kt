package io.element.android.features.preferences.impl.user.editprofile

/** What the edit profile screen asks of its presenter. */
sealed interface EditUserProfileEvent {
    data class UpdateDisplayName(val name: String) : EditUserProfileEvent
    data class UpdateTuBodyUsername(val username: String) : EditUserProfileEvent

    /** Writes the changed display name and username. */
    data object Save : EditUserProfileEvent

    /** Leaves the screen; with unsaved changes, asks first (a second Exit leaves without saving). */
    data object Exit : EditUserProfileEvent

    /** Closes the open dialog (confirmation or error) and goes on editing. */
    data object CloseDialog : EditUserProfileEvent
}
