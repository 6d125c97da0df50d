/*
 * Pairs two required lists of event type strings, one for state and one for timeline.
 */
package org.gallarel.rtc

data class FfiRoomSubjects (
    var `stateEventTypes`: List<kotlin.String>, 
    var `timelineEventTypes`: List<kotlin.String>
) {
    companion object
}
