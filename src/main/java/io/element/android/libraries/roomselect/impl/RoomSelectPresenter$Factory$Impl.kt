package io.element.android.libraries.roomselect.impl

/** The binary name under which the graph imports [RoomSelectPresenter.Factory.Impl]. */
typealias `RoomSelectPresenter$Factory$Impl` = RoomSelectPresenter.Factory.Impl
