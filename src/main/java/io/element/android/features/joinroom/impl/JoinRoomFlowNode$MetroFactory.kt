package io.element.android.features.joinroom.impl

/** The binary name under which the graph imports [JoinRoomFlowNode.MetroFactory]. */
typealias `JoinRoomFlowNode$MetroFactory` = JoinRoomFlowNode.MetroFactory
