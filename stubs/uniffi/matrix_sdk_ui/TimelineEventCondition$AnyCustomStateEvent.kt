// Stand-in for the timeline SDK's bindings (uniffi.matrix_sdk_ui; no native library here): condition matching custom state events.
package uniffi.matrix_sdk_ui

object `TimelineEventCondition$AnyCustomStateEvent` : TimelineEventCondition()
