// Stand-in for the chat SDK's widget API driver (the native library is absent): a widget (the call
// web app in a WebView) talks the widget API with the driver through a handle; the driver answers
// its requests on a room of the in-memory homeserver (see WidgetMachine).
package org.gallarel.rustcomponents.sdk

/** The widget that a driver serves. */
data class WidgetSettings(
    val widgetId: String,
    val initAfterContentLoad: Boolean,
    val rawUrl: String,
)

/** Decides which of the capabilities a widget asks for it gets. */
fun interface WidgetCapabilitiesProvider {
    fun acquireCapabilities(requested: List<String>): List<String>
}

class WidgetDriverAndHandle(val driver: WidgetDriver, val handle: WidgetDriverHandle)

/** Makes a driver for the widget of [settings]; it serves nothing until [WidgetDriver.run]. */
fun makeWidgetDriver(settings: WidgetSettings): WidgetDriverAndHandle {
    val machine = WidgetMachine(settings)
    return WidgetDriverAndHandle(WidgetDriver(UniffiLib.INSTANCE.register(machine), 3), WidgetDriverHandle(machine))
}

/** The widget side of a driver: messages from the widget go in with [send], messages to it come out of [recv]. */
class WidgetDriverHandle internal constructor(private val machine: WidgetMachine) : Disposable, AutoCloseable {
    /** False once the driver has stopped. */
    suspend fun send(msg: String): Boolean = machine.fromWidget.trySend(msg).isSuccess

    /** The next message for the widget; null once the driver has stopped. */
    suspend fun recv(): String? = machine.toWidget.receiveCatching().getOrNull()

    override fun destroy() = machine.stop()

    override fun close() = destroy()
}
