// Stand-in for the timeline SDK's bindings (uniffi.matrix_sdk_ui; no native library here): condition matching profile changes.
package uniffi.matrix_sdk_ui

object `TimelineEventCondition$ProfileChange` : TimelineEventCondition()
