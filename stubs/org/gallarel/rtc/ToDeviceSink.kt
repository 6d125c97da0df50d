// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// Receives the to-device messages of a subscription.
package org.gallarel.rtc

interface ToDeviceSink {
    fun onToDeviceMessage(message: FfiToDeviceMessageIn)
}
