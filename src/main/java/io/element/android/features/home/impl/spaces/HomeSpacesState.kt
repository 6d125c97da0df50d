package io.element.android.features.home.impl.spaces

import io.element.android.libraries.roomselect.impl.SelectRoomInfo

/** The spaces tab of the home: the spaces the user is in, and those the user is invited to. */
data class HomeSpacesState(
    val spaces: List<SelectRoomInfo>,
    val invites: List<SelectRoomInfo>,
)
