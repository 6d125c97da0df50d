package io.element.android.call.api

/**
 * A room member as the call shows it. The snapshot's member map names it so; its readers take
 * the entries as [ElementCallRoomMember].
 */
typealias MatrixUser = ElementCallRoomMember
