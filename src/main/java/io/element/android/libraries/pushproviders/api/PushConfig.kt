package io.element.android.libraries.pushproviders.api

/** The push key of a session's pusher and the gateway that its pushes are sent to. */
data class PushConfig(val pushKey: String, val gateway: String)
