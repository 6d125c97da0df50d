// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// Receives the room events of a subscription: timeline and state items, and redacted state event ids.
package org.gallarel.rtc

interface RoomSink {
    fun onEvents(timelineItems: List<FfiTimelineEvent>, stateItems: List<FfiEventIn>)

    fun onStateEvents(roomId: String, eventIds: List<String>)
}
