// Stand-in for the chat SDK's native binding layer: the release action of a handle-backed object
// (kind tells which object type; every kind drops the handle from the in-memory library).
package org.gallarel.rustcomponents.sdk

class `Timeline$UniffiCleanAction`(private val handle: Long, private val kind: Int) : Runnable {
    override fun run() {
        UniffiLib.INSTANCE.free(handle)
    }
}
