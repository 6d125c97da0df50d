// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// A homeserver feature (MSC) that calls need.
package org.gallarel.rtc

data class FfiMscRequirement(
    var msc: String,
    var description: String,
) {
    companion object
}
