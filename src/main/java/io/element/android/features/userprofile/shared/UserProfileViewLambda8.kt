package io.element.android.features.userprofile.shared

/** The name under which the profile's body builds its event senders (the same ids: 0 StartDM, 2 copy, 6 clear, ...). */
typealias UserProfileViewLambda8 = UserProfileEventSender
