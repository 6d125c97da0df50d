// Stand-in for the event-type bindings (uniffi.ruma_events; no native library here): an event type
// of the timeline by its Matrix type name.
package uniffi.ruma_events

data class TimelineEventType(val type: String)
