// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// Media connection state of a member.
package org.gallarel.rtc

enum class FfiConnectionState {
    CONNECTING,
    CONNECTED,
    RECONNECTING,
    UNREACHABLE,
}
