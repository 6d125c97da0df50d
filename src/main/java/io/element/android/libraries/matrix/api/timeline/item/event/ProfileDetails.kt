package io.element.android.libraries.matrix.api.timeline.item.event

/** What is known of an event sender's profile: not yet asked, being loaded, loaded, or failed. */
sealed interface ProfileDetails {
    data object Unavailable : ProfileDetails

    data object Pending : ProfileDetails

    data class Ready(
        val displayName: String?,
        val displayNameAmbiguous: Boolean,
        val avatarUrl: String?,
    ) : ProfileDetails

    data class Error(val message: String) : ProfileDetails
}
