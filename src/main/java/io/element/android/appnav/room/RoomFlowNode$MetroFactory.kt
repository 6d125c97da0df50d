package io.element.android.appnav.room

import dev.zacsweers.metro.Provider

/**
 * The holder of five providers that the graph builds as `RoomFlowNode.MetroFactory` and that the
 * shared node and presenter factories read by field: for the room flow, the client, the join and
 * alias entry points, the membership observer and analytics; the others cast the slots to what
 * they need (the PIN unlock presenter: PIN code manager, biometric manager, sign-out, app scope,
 * unlock helper).
 */
class `RoomFlowNode$MetroFactory`(
    @JvmField val client: Provider<*>,
    @JvmField val joinRoomEntryPoint: Provider<*>,
    @JvmField val roomAliasResolverEntryPoint: Provider<*>,
    @JvmField val membershipObserver: Provider<*>,
    @JvmField val analyticsService: Provider<*>,
) {
    companion object {
        @JvmStatic
        fun create(
            client: Provider<*>,
            joinRoomEntryPoint: Provider<*>,
            roomAliasResolverEntryPoint: Provider<*>,
            membershipObserver: Provider<*>,
            analyticsService: Provider<*>,
        ) = `RoomFlowNode$MetroFactory`(client, joinRoomEntryPoint, roomAliasResolverEntryPoint, membershipObserver, analyticsService)
    }
}
