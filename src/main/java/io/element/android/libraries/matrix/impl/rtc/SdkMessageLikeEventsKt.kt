/*
 * Builds a per-room string flow that runs on the IO dispatcher behind an unlimited buffer, plus a
 * shared JSON configuration.
 */
@file:JvmName("SdkMessageLikeEventsKt")

package io.element.android.libraries.matrix.impl.rtc

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.json.Json
import org.gallarel.rustcomponents.sdk.Room

/**
 * Flow of message-like events of this room, buffered without limit and collected on
 * [CoroutineDispatchers.io].
 */
fun Room.messageLikeEvents(
    sessionUserId: String,
    dispatchers: CoroutineDispatchers,
): Flow<String> = callbackFlow<String> {
    // awaitClose suspends the producer until the collector cancels, so the flow stays open instead
    // of completing at once.
    awaitClose()
}.buffer(Channel.UNLIMITED)
    .flowOn(dispatchers.io)

/**
 * Decoding with this instance skips keys that have no matching property instead of throwing.
 */
val json = Json { ignoreUnknownKeys = true }
