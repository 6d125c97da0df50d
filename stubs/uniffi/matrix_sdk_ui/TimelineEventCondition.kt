// Stand-in for the timeline SDK's bindings (uniffi.matrix_sdk_ui; no native library here): a condition of a timeline filter.
package uniffi.matrix_sdk_ui

abstract class TimelineEventCondition
