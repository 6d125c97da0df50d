// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// The app's side of the engine: the homeserver requests and subscriptions it makes for a call.
package org.gallarel.rtc

interface MatrixBackend {
    suspend fun livekitToken(request: FfiLiveKitTokenRequest): String

    suspend fun openidToken(): FfiOpenIdToken

    /** JSON array of the transports the homeserver advertises. */
    suspend fun rtcTransports(): String

    suspend fun sendToDeviceMessage(
        recipients: List<FfiToDeviceRecipient>,
        eventType: String,
        contentJson: String,
    ): List<FfiToDeviceDelivery>

    suspend fun sendStateEvent(roomId: String, eventType: String, stateKey: String, contentJson: String): String

    suspend fun sendRoomEvent(roomId: String, eventType: String, contentJson: String): String

    suspend fun cancelDelayedEvent(roomId: String, delayId: String)

    suspend fun relations(roomId: String, eventId: String, relationType: String, eventType: String): List<FfiTimelineEvent>

    suspend fun restartDelayedEvent(roomId: String, delayId: String)

    suspend fun redactEvent(roomId: String, eventId: String, reason: String)

    fun subscribeToDevice(eventTypes: List<String>, sink: ToDeviceSink): BackendSubscription

    fun subscribeRoom(roomId: String, subjects: FfiRoomSubjects, sink: RoomSink): BackendSubscription

    suspend fun sendStickyEvent(roomId: String, eventType: String, contentJson: String, stickyDurationMs: ULong): String

    suspend fun sendDelayedStateEvent(
        roomId: String,
        eventType: String,
        stateKey: String,
        contentJson: String,
        delayMs: ULong,
    ): String

    suspend fun sendDelayedStickyEvent(
        roomId: String,
        eventType: String,
        contentJson: String,
        stickyDurationMs: ULong,
        delayMs: ULong,
    ): String

    fun ownUserId(): String

    fun ownDeviceId(): String
}
