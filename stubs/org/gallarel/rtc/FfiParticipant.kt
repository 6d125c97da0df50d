// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// A member of the call: its membership's member, user and device.
package org.gallarel.rtc

data class FfiParticipant(
    var memberId: String,
    var userId: String,
    var deviceId: String?,
    var application: String?,
) {
    companion object
}
