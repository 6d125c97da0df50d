// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// Rotation of a video frame.
package org.gallarel.rtc

enum class FfiVideoRotation {
    ROTATION_0,
    ROTATION_90,
    ROTATION_180,
    ROTATION_270,
}
