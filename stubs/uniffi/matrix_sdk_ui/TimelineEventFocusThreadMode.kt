// Stand-in for the timeline SDK's bindings (uniffi.matrix_sdk_ui; no native library here): how a focused timeline treats threads; its cases are the first-commit classes.
package uniffi.matrix_sdk_ui

abstract class TimelineEventFocusThreadMode
