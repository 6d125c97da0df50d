package io.element.android.features.leaveroom.impl

/**
 * The leave-room renderer that the graph hands to the nodes able to leave a room (the home flow,
 * room details, member details). Those nodes only receive and keep it: no file of the app reads a
 * member of it, so it holds none.
 */
class InternalLeaveRoomRenderer
