// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// Why the encoder limits a sent layer (WebRTC's qualityLimitationReason).
package org.gallarel.rtc

enum class FfiQualityLimitation {
    NONE,
    CPU,
    BANDWIDTH,
    OTHER,
}
