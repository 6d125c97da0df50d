package io.element.android.features.roomdetails.impl.di

import io.element.android.features.userprofile.impl.root.UserProfilePresenter

/** The bindings of the room member screens. */
object RoomMemberBindingContainer {
    /** The member details presenters, made by the user profile presenter factory. */
    @JvmStatic
    fun providesRoomMemberDetailsPresenterFactory(userProfilePresenterFactory: UserProfilePresenter.Factory) =
        `RoomMemberBindingContainer$providesRoomMemberDetailsPresenterFactory$1`(userProfilePresenterFactory)
}
