// Stand-in for the timeline SDK's bindings (uniffi.matrix_sdk_ui; no native library here): pagination state of the thread list; its cases are the first-commit classes.
package uniffi.matrix_sdk_ui

abstract class ThreadListPaginationState
