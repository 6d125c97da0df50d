// Stand-in for the chat SDK's sync: while running, the client follows the in-memory homeserver
// (whose changes reach the listeners at once); its state goes to the registered observers.
package org.gallarel.rustcomponents.sdk

import java.util.concurrent.CopyOnWriteArrayList

class SyncServiceBuilder internal constructor(private val client: Client) {
    fun withOfflineMode(): SyncServiceBuilder = this

    fun finish(): SyncService = SyncService(client).also { client.attach(it) }
}

class SyncService internal constructor(private val client: Client) : Disposable, AutoCloseable {
    @Volatile private var state = SyncServiceState.IDLE
    private val observers = CopyOnWriteArrayList<(SyncServiceState) -> Unit>()
    private val roomListService by lazy { RoomListService(client, this) }

    fun roomListService(): RoomListService = roomListService

    /** Starts following the server; an expired session puts the service in ERROR. */
    fun start() {
        state = try {
            client.session()
            SyncServiceState.RUNNING
        } catch (e: ClientException) {
            SyncServiceState.ERROR
        }
        publish()
    }

    fun stop() {
        if (state == SyncServiceState.RUNNING) {
            state = SyncServiceState.IDLE
            publish()
        }
    }

    fun state(listener: SyncServiceStateObserver): TaskHandle = observeState { listener.onUpdate(it) }

    internal fun observeState(observer: (SyncServiceState) -> Unit): TaskHandle {
        observers.add(observer)
        observer(state)
        return TaskHandle { observers.remove(observer) }
    }

    private fun publish() {
        val current = state
        observers.forEach { it(current) }
    }

    override fun destroy() {
        if (state != SyncServiceState.TERMINATED) {
            state = SyncServiceState.TERMINATED
            publish()
        }
    }

    override fun close() = destroy()
}

interface SyncServiceStateObserver {
    fun onUpdate(state: SyncServiceState)
}
