// Stand-in for the timeline SDK's bindings (uniffi.matrix_sdk_ui; no native library here): the kinds of membership change a condition can select.
package uniffi.matrix_sdk_ui

enum class MembershipChangeFilter {
    JOINED,
    LEFT,
    BANNED,
    UNBANNED,
    KICKED,
    INVITED,
    KNOCKED,
}
