/*
 * Parcelable home-flow navigation target whose only state, and equality, is one RoomId.
 */
package io.element.android.features.home.impl

import io.element.android.libraries.matrix.api.core.RoomId

import kotlinx.parcelize.Parcelize

@Parcelize
public data class ReportRoom(val roomId: RoomId) : HomeFlowNode.NavTarget
