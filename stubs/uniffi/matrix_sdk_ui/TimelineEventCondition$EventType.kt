// Stand-in for the timeline SDK's bindings (uniffi.matrix_sdk_ui; no native library here): condition on the event type.
package uniffi.matrix_sdk_ui

import uniffi.ruma_events.TimelineEventType

class `TimelineEventCondition$EventType`(val v1: TimelineEventType) : TimelineEventCondition()
