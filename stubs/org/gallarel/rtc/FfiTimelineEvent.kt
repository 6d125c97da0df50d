// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// A timeline event handed to the engine.
package org.gallarel.rtc

data class FfiTimelineEvent(
    var eventId: String,
    var sender: String,
    var eventType: String,
    var contentJson: String,
    var originServerTs: ULong,
) {
    companion object
}
