// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// A room event handed to the engine: state (with a state key) or timeline.
package org.gallarel.rtc

data class FfiEventIn(
    var eventId: String,
    var sender: String,
    var eventType: String,
    var stateKey: String?,
    var contentJson: String,
) {
    companion object
}
