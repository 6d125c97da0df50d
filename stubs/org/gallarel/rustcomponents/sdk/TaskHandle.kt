// Stand-in for the chat SDK: a running subscription or background task; cancelling it stops the
// updates.
package org.gallarel.rustcomponents.sdk

import java.util.concurrent.atomic.AtomicBoolean

class TaskHandle(private val onCancel: () -> Unit) : Disposable, AutoCloseable {
    private val finished = AtomicBoolean(false)

    fun cancel() {
        if (finished.compareAndSet(false, true)) onCancel()
    }

    fun isFinished(): Boolean = finished.get()

    override fun destroy() = cancel()

    override fun close() = cancel()
}
