package io.element.android.libraries.matrix.impl.widget

import io.element.android.libraries.matrix.api.widget.MatrixWidgetSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import org.gallarel.rustcomponents.sdk.Room
import org.gallarel.rustcomponents.sdk.WidgetCapabilitiesProvider
import org.gallarel.rustcomponents.sdk.WidgetSettings
import org.gallarel.rustcomponents.sdk.makeWidgetDriver

/**
 * Drives one widget (the call web app) on [room] through the SDK's widget driver: messages from the
 * widget go in with [send], the driver's messages for the widget come out of [incomingMessages].
 */
class RustWidgetDriver(
    widgetSettings: MatrixWidgetSettings,
    private val room: Room,
    private val widgetCapabilitiesProvider: WidgetCapabilitiesProvider,
) : AutoCloseable {
    val id: String = widgetSettings.id

    private val driverAndHandle = makeWidgetDriver(
        WidgetSettings(widgetSettings.id, widgetSettings.initAfterContentLoad, widgetSettings.rawUrl)
    )
    private val _incomingMessages = MutableSharedFlow<String>(extraBufferCapacity = Int.MAX_VALUE)
    val incomingMessages: SharedFlow<String> = _incomingMessages

    private var jobs: List<Job> = emptyList()

    /** Starts serving the widget in [coroutineScope]; the driver stops when that scope ends or on [close]. */
    fun run(coroutineScope: CoroutineScope) {
        if (jobs.isNotEmpty()) return
        jobs = listOf(
            coroutineScope.launch { driverAndHandle.driver.run(room, widgetCapabilitiesProvider) },
            coroutineScope.launch {
                while (true) {
                    val message = driverAndHandle.handle.recv() ?: break
                    _incomingMessages.emit(message)
                }
            },
        )
    }

    /** Passes a message of the widget to the driver; false once the driver has stopped. */
    suspend fun send(message: String): Boolean = driverAndHandle.handle.send(message)

    override fun close() {
        jobs.forEach { it.cancel() }
        driverAndHandle.handle.close()
        driverAndHandle.driver.close()
    }
}
