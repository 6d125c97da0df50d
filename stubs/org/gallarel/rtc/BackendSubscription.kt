// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// A subscription the engine holds on the app's backend; cancelling it stops delivery.
package org.gallarel.rtc

interface BackendSubscription {
    fun cancel()

    val isCancelled: Boolean
}
