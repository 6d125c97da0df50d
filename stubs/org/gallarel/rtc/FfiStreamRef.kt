// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// A member's stream of one kind.
package org.gallarel.rtc

data class FfiStreamRef(
    var memberId: String,
    var kind: FfiStreamKind,
) {
    companion object
}
