package io.element.android.features.roomdetails.impl.di

import io.element.android.features.userprofile.api.UserProfileState
import io.element.android.features.userprofile.impl.root.UserProfilePresenter
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.core.UserId

/**
 * The presenter factory of a room member's details (the graph names it by its binary name): a
 * member's details are the member's profile, so each presenter comes from [userProfilePresenterFactory].
 */
class `RoomMemberBindingContainer$providesRoomMemberDetailsPresenterFactory$1`(
    private val userProfilePresenterFactory: UserProfilePresenter.Factory,
) {
    fun create(userId: UserId): Presenter<UserProfileState> = userProfilePresenterFactory.create(userId)
}
