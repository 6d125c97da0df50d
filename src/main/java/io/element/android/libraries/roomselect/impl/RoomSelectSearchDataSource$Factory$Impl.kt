package io.element.android.libraries.roomselect.impl

/** The binary name under which the graph imports [RoomSelectSearchDataSource.Factory.Impl]. */
typealias `RoomSelectSearchDataSource$Factory$Impl` = RoomSelectSearchDataSource.Factory.Impl
