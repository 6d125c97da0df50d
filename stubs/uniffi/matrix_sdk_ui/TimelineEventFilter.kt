// Stand-in for the timeline SDK's bindings (uniffi.matrix_sdk_ui; no native library here): a timeline filter; its cases (Include, Exclude) are the first-commit classes.
package uniffi.matrix_sdk_ui

abstract class TimelineEventFilter
