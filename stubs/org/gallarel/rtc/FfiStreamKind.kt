// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// Kind of a published or received media stream.
package org.gallarel.rtc

enum class FfiStreamKind {
    MICROPHONE,
    CAMERA,
    SCREEN_SHARE,
}
