package io.element.android.appnav.room

/** The binary name under which the graph imports [RoomFlowNode.MetroFactory]. */
typealias `RoomFlowNode$MetroFactory` = RoomFlowNode.MetroFactory
