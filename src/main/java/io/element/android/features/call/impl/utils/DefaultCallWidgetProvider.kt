package io.element.android.features.call.impl.utils

import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.widget.MatrixWidgetSettings
import io.element.android.libraries.matrix.impl.widget.RustWidgetDriver
import java.net.URLEncoder
import java.util.UUID
import org.gallarel.rustcomponents.sdk.WidgetCapabilitiesProvider

/**
 * Makes the call widget of a room: the driver that serves the call web app on the room, and the
 * page URL with the widget parameters the web app reads.
 */
class DefaultCallWidgetProvider(
    private val matrixClientsProvider: MatrixSessionCache,
    private val baseUrl: String = DEFAULT_BASE_URL,
) {
    /** The call page and its driver. */
    class CallWidget(val driver: RustWidgetDriver, val url: String)

    fun getWidget(
        sessionId: SessionId,
        roomId: RoomId,
        clientId: String,
        languageTag: String?,
        theme: String?,
    ): Result<CallWidget> = runCatching {
        val client = matrixClientsProvider.getOrNull(sessionId) ?: error("No client for session $sessionId")
        val room = client.innerClient.getRoom(roomId.value) ?: error("Room $roomId not found")
        val widgetId = UUID.randomUUID().toString()
        val params = linkedMapOf(
            "widgetId" to widgetId,
            "parentUrl" to baseUrl,
            "userId" to sessionId.value,
            "deviceId" to client.innerClient.deviceId(),
            "roomId" to roomId.value,
            "baseUrl" to client.homeserverUrl,
            "clientId" to clientId,
            "lang" to languageTag,
            "theme" to theme,
            "perParticipantE2EE" to "true",
            "confineToRoom" to "true",
            "hideHeader" to "true",
        )
        val url = baseUrl + "#?" + params.entries
            .filter { it.value != null }
            .joinToString("&") { (key, value) -> key + "=" + URLEncoder.encode(value, "UTF-8") }
        val settings = MatrixWidgetSettings(widgetId, url, true)
        // The call web app is this app's own widget: it gets every capability it asks for.
        CallWidget(RustWidgetDriver(settings, room, WidgetCapabilitiesProvider { it }), url)
    }

    companion object {
        /**
         * The page of the call web app, served from the app's assets (assets/call/) on the asset
         * loader's https origin, which the message bridge binds to.
         */
        const val DEFAULT_BASE_URL = "https://appassets.androidplatform.net/assets/call/index.html"
    }
}
