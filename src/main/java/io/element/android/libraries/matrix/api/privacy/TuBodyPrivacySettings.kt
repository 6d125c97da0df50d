/*
 * An immutable snapshot of one user's privacy choices, where each field picks an audience or
 * policy, plus a timestamp in milliseconds.
 */
package io.element.android.libraries.matrix.api.privacy

data class TuBodyPrivacySettings(
    val onlineVisibility: TuBodyPrivacyAudience,
    val lastSeenVisibility: TuBodyPrivacyAudience,
    val whoCanCallMe: TuBodyPrivacyAudience,
    val whoCanSendFriendRequests: TuBodyFriendRequestPolicy,
    val avatarVisibility: TuBodyPrivacyAudience,
    val storiesVisibility: TuBodyStoriesAudience,
    val updatedAtMillis: Long,
) {
    /**
     * The no-argument form gives the defaults: EVERYONE for every audience field except stories,
     * which default to CONTACTS, and a timestamp of 0.
     */
    constructor() : this(
        onlineVisibility = TuBodyPrivacyAudience.EVERYONE,
        lastSeenVisibility = TuBodyPrivacyAudience.EVERYONE,
        whoCanCallMe = TuBodyPrivacyAudience.EVERYONE,
        whoCanSendFriendRequests = TuBodyFriendRequestPolicy.EVERYONE,
        avatarVisibility = TuBodyPrivacyAudience.EVERYONE,
        storiesVisibility = TuBodyStoriesAudience.CONTACTS,
        updatedAtMillis = 0L,
    )
}
