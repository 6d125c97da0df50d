// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// Video codec of a published stream.
package org.gallarel.rtc

enum class FfiVideoCodec {
    AUTO,
    VP8,
    H264,
    VP9,
    AV1,
}
