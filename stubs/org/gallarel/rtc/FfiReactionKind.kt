// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// A reaction offered in calls: its name and emoji.
package org.gallarel.rtc

data class FfiReactionKind(
    var name: String,
    var emoji: String,
) {
    companion object
}
