package io.element.android.features.call.impl.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * One message of the widget API, exchanged between the call web app and the widget driver.
 * [direction] is the message's "api" field; a request has no [response], its reply carries one.
 */
@Serializable
data class WidgetMessage(
    @SerialName("api") val direction: Direction,
    @SerialName("widgetId") val widgetId: String,
    @SerialName("requestId") val requestId: String,
    @SerialName("action") val action: Action,
    @SerialName("data") val data: JsonElement? = null,
    @SerialName("response") val response: JsonElement? = null,
) {
    @Serializable
    enum class Direction {
        @SerialName("fromWidget")
        FromWidget,

        @SerialName("toWidget")
        ToWidget,
    }

    /** The actions the call screen acts on; any other action is relayed without being parsed. */
    @Serializable
    enum class Action {
        @SerialName("im.vector.hangup")
        HangUp,

        @SerialName("io.element.close")
        Close,

        @SerialName("send_event")
        SendEvent,

        @SerialName("content_loaded")
        ContentLoaded,
    }
}
