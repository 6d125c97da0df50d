// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// Why the media connection was closed.
package org.gallarel.rtc

enum class FfiConnectionLossReason {
    ICE_CLOSED_BUDGET,
    ICE_CLOSED_REFUSED,
    ICE_CLOSED_NEVER_CONNECTED,
    TOKEN_ENDPOINT_UNSUPPORTED,
}
