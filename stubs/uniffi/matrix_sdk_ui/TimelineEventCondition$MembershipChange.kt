// Stand-in for the timeline SDK's bindings (uniffi.matrix_sdk_ui; no native library here): condition on the kind of membership change.
package uniffi.matrix_sdk_ui

class `TimelineEventCondition$MembershipChange`(val v1: MembershipChangeFilter) : TimelineEventCondition()
