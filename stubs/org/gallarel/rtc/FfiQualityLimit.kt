// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// Upper bound of the received video quality.
package org.gallarel.rtc

enum class FfiQualityLimit {
    LOW,
    MEDIUM,
    HIGH,
}
