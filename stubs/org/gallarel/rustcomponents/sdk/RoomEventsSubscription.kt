// Stand-in for the chat SDK: a subscription to a room's events; unsubscribing stops the batches.
package org.gallarel.rustcomponents.sdk

class RoomEventsSubscription internal constructor(private val handle: TaskHandle) {
    fun unsubscribe() = handle.cancel()
}
