/*
 * Parcelable home-flow navigation target carrying one RoomId, compared by value as a data class.
 */
package io.element.android.features.home.impl

import io.element.android.libraries.matrix.api.core.RoomId

import kotlinx.parcelize.Parcelize

@Parcelize
public data class SelectNewOwnersWhenLeavingRoom(val roomId: RoomId) : HomeFlowNode.NavTarget
