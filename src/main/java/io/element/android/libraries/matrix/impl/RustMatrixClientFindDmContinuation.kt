/*
 * Runs one of three suspend bodies behind one lambda class, chosen by kind: looking up a user's DM
 * room, streaming dynamic room list updates into a producer scope, or turning a pushed pulse into
 * an event on TuBodyPulseBus. Each constructor fills only the fields its kind uses. create copies
 * those fields into a fresh instance and stores the lambda receiver in scope, and invoke then
 * starts that copy. invokeSuspend moves label from 0 to 1 and starts the chosen body with this
 * instance as its completion, so a body that suspends comes back through label 1 with its outcome.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package io.element.android.libraries.matrix.impl

import android.app.NotificationManager
import android.content.Context
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.experience.TuBodyPulseBus
import io.element.android.libraries.matrix.api.experience.TuBodyPulseBus.IncomingPulseEvent
import io.element.android.libraries.matrix.api.secretchat.KnownSecretChats
import io.element.android.libraries.matrix.api.secretchat.SecretChat
import io.element.android.libraries.matrix.impl.util.cancelAndDestroy
import io.element.android.libraries.pushproviders.firebase.VectorFirebaseMessagingService
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.gallarel.rustcomponents.sdk.Membership
import org.gallarel.rustcomponents.sdk.Room
import org.gallarel.rustcomponents.sdk.RoomList
import org.gallarel.rustcomponents.sdk.RoomListDynamicEntriesController
import org.gallarel.rustcomponents.sdk.RoomListEntriesDynamicFilterKind
import org.gallarel.rustcomponents.sdk.RoomListEntriesListener
import org.gallarel.rustcomponents.sdk.RoomListEntriesUpdate
import org.gallarel.rustcomponents.sdk.RoomListInterface
import uniffi.matrix_sdk_base.EncryptionState

/**
 * The arity 2 passed to super matches Function2: the receiver value plus the continuation.
 */
class RustMatrixClientFindDmContinuation : SuspendLambda, Function2<Any?, Continuation<Any?>, Any?> {
    /**
     * 0 selects the DM lookup, 1 the room list stream, any other value the pulse body; it is set
     * only by the constructors.
     */
    private val kind: Int
    /**
     * 0 means not yet started and 1 means the body has been started; any other value makes
     * invokeSuspend throw.
     */
    private var label: Int = 0

    // Receiver the lambda was created with.
    private var scope: Any? = null

    // Variant 0: DM lookup for a user.
    private lateinit var client: RustMatrixClient
    private lateinit var userId: String

    // Variant 1: dynamic room list entries flow.
    private lateinit var roomList: RoomListInterface
    /**
     * Converted with toUInt when handed to the SDK.
     */
    private var pageSize: Int = 0
    private lateinit var initialFilter: RoomListEntriesDynamicFilterKind.All
    private lateinit var onControllerReady: suspend (RoomListDynamicEntriesController) -> Unit
    private lateinit var onClose: suspend (RoomListDynamicEntriesController) -> Unit

    // Variant 2: incoming pulse from a push message.
    private lateinit var service: VectorFirebaseMessagingService
    /**
     * When null, the Do Not Disturb check is skipped and treated as off.
     */
    private var appContext: Context? = null
    private lateinit var pulseId: String
    private lateinit var gestureName: String
    private lateinit var senderId: String
    private lateinit var senderName: String
    private lateinit var roomId: String

    constructor(
        service: VectorFirebaseMessagingService,
        context: Context?,
        pulseId: String,
        gestureName: String,
        senderId: String,
        senderName: String,
        roomId: String,
        completion: Continuation<*>?,
    ) : super(2, completion as Continuation<Any?>?) {
        kind = 2
        this.service = service
        this.appContext = context
        this.pulseId = pulseId
        this.gestureName = gestureName
        this.senderId = senderId
        this.senderName = senderName
        this.roomId = roomId
    }

    constructor(
        client: RustMatrixClient,
        userId: String,
        completion: Continuation<*>?,
    ) : super(2, completion as Continuation<Any?>?) {
        kind = 0
        this.client = client
        this.userId = userId
    }

    constructor(
        roomList: RoomListInterface,
        pageSize: Int,
        filter: RoomListEntriesDynamicFilterKind.All,
        onControllerReady: suspend (RoomListDynamicEntriesController) -> Unit,
        onClose: suspend (RoomListDynamicEntriesController) -> Unit,
        completion: Continuation<*>?,
    ) : super(2, completion as Continuation<Any?>?) {
        kind = 1
        this.roomList = roomList
        this.pageSize = pageSize
        this.initialFilter = filter
        this.onControllerReady = onControllerReady
        this.onClose = onClose
    }

    /**
     * The copy keeps this instance's fields and kind, and the new instance gets the receiver in
     * scope; collectEntries depends on that receiver.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = when (kind) {
        0 -> {
            val cont = RustMatrixClientFindDmContinuation(client, userId, completion)
            cont.scope = value
            cont
        }
        1 -> {
            val cont = RustMatrixClientFindDmContinuation(
                roomList,
                pageSize,
                initialFilter,
                onControllerReady,
                onClose,
                completion,
            )
            cont.scope = value
            cont
        }
        else -> {
            val cont = RustMatrixClientFindDmContinuation(
                service,
                appContext,
                pulseId,
                gestureName,
                senderId,
                senderName,
                roomId,
                completion,
            )
            cont.scope = value
            cont
        }
    }

    /**
     * All three branches do the same thing: build a started copy and run it from label 0.
     */
    override fun invoke(value: Any?, completion: Continuation<Any?>): Any? = when (kind) {
        0 -> (create(value, completion) as RustMatrixClientFindDmContinuation).invokeSuspend(Result.success(Unit))
        1 -> (create(value, completion) as RustMatrixClientFindDmContinuation).invokeSuspend(Result.success(Unit))
        else -> (create(value, completion) as RustMatrixClientFindDmContinuation).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                // If the coroutine is started with a failure, it is rethrown here before any body
                // runs.
                result.getOrThrow()
                label = 1
                val body: suspend () -> Any? = when (kind) {
                    0 -> suspend { findDmForUser() }
                    1 -> suspend { collectEntries() }
                    else -> suspend { notifyIncomingPulse() }
                }
                // The body runs with this continuation as completion; if it suspends, it resumes here with its outcome.
                return body.startCoroutineUninterceptedOrReturn(this)
            }
            // Reached when a suspended body finishes: its value is returned, or its exception is
            // rethrown to the caller's completion.
            1 -> return result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    // Picks the first encrypted joined or invited DM with the user, else the first unencrypted one.
    private suspend fun findDmForUser(): Result<RoomId?> = try {
        // Each returned Room is closed in the finally below, including when selection throws or
        // returns early.
        val dmRooms = client.innerClient.getDmRooms(userId)
        val dmRoomId: String? = try {
            run selection@{
                var fallbackRoomId: String? = null
                var encryptionStateUnknown = false
                for (room in dmRooms) {
                    val membership = room.membership()
                    // Rooms the user has left or been banned from are never picked.
                    if (membership != Membership.JOINED && membership != Membership.INVITED) continue
                    val roomId = room.id()
                    val topic = room.topic()
                    // Secret rooms are excluded; the check uses the topic and whether this session
                    // knows the room id.
                    if (SecretChat.isSecretRoom(topic, KnownSecretChats.isKnown(client.sessionId, roomId))) continue
                    when (room.latestEncryptionState()) {
                        // Returns from run at once; the finally still closes every room.
                        EncryptionState.ENCRYPTED -> return@selection roomId
                        // Example: with rooms [A not encrypted, B unknown, C encrypted], C wins;
                        // with [A not encrypted, B unknown], A is the result.
                        EncryptionState.NOT_ENCRYPTED -> if (fallbackRoomId == null) fallbackRoomId = roomId
                        EncryptionState.UNKNOWN -> encryptionStateUnknown = true
                    }
                }
                // Throws only when no unencrypted fallback was found and some room's state was
                // unknown, e.g. [B unknown] alone; the outer catch turns this into Result.failure.
                // An empty or all-skipped list gives success(null).
                if (fallbackRoomId == null && encryptionStateUnknown) {
                    throw IllegalStateException("Room encryption state is not available yet")
                }
                fallbackRoomId
            }
        } finally {
            dmRooms.forEach { it.close() }
        }
        Result.success(dmRoomId?.let { RoomId(it) })
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

    private suspend fun collectEntries() {
        // The receiver must be the ProducerScope of a channel-backed flow; any other receiver
        // makes this cast throw.
        val producer = scope as ProducerScope<List<RoomListEntriesUpdate>>
        val listener = object : RoomListEntriesListener {
            override fun onUpdate(roomEntriesUpdate: List<RoomListEntriesUpdate>) {
                // trySend does not suspend the SDK callback, and its result is ignored, so an
                // update the channel does not accept is not delivered.
                producer.trySend(roomEntriesUpdate)
            }
        }
        // The cast throws ClassCastException for any RoomListInterface that is not a RoomList.
        val entries = (roomList as RoomList).entriesWithDynamicAdapters(pageSize.toUInt(), listener)
        val controller = entries.controller()
        try {
            // The filter is applied before onControllerReady sees the controller.
            controller.setFilter(initialFilter)
            onControllerReady(controller)
            // Suspends until the collector cancels or the channel is closed.
            producer.awaitClose { }
        } finally {
            // NonCancellable lets onClose suspend even though this coroutine is already being
            // cancelled.
            withContext(NonCancellable) { onClose(controller) }
            // The stream is released first, then the controller, then the entries object.
            entries.entriesStream().cancelAndDestroy()
            controller.destroy()
            entries.destroy()
        }
    }

    private suspend fun notifyIncomingPulse() {
        // Reading the lateinit store before it is set throws, which counts as having no store.
        val enabledStore = try {
            service.appPreferencesStore
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
        // A missing store or a failing read leaves pulses enabled.
        val pulsesEnabled = if (enabledStore == null) {
            true
        } else {
            runCatching { enabledStore.getIsNotificationEnabledFlow().first() }.getOrDefault(true)
        }
        val gestureStore = try {
            service.appPreferencesStore
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
        // A missing store or a failing read mutes no gestures.
        val mutedGestures: Set<String> = if (gestureStore == null) {
            emptySet()
        } else {
            runCatching { gestureStore.getMutedPulseGesturesFlow().first() }.getOrDefault(emptySet())
        }

        val notificationManager = appContext?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        // Any interruption filter other than "all" or "unknown" means Do Not Disturb is on.
        val doNotDisturb = if (notificationManager != null) {
            // If the filter cannot be read, ALL is used, so Do Not Disturb counts as off;
            // INTERRUPTION_FILTER_PRIORITY, by contrast, counts as on.
            val filter = runCatching { notificationManager.currentInterruptionFilter }
                .getOrDefault(NotificationManager.INTERRUPTION_FILTER_ALL)
            filter != NotificationManager.INTERRUPTION_FILTER_ALL && filter != NotificationManager.INTERRUPTION_FILTER_UNKNOWN
        } else {
            false
        }

        if (pulsesEnabled && !doNotDisturb) {
            // Example: "  Wave " becomes "wave" before the valid and muted checks.
            val normalizedGesture = gestureName.trim().lowercase(Locale.ROOT)
            if (normalizedGesture in TuBodyPulseBus.VALID_GESTURES &&
                normalizedGesture !in mutedGestures &&
                !pulseId.isBlank()
            ) {
                val seenPulseIds = TuBodyPulseBus.seenPulseIds
                // add returns false for an id already seen, so a repeated pulse emits nothing.
                if (seenPulseIds.add(pulseId)) {
                    // Once the 257th id is added, one element is removed; which one comes first
                    // depends on the set's iteration order.
                    if (seenPulseIds.size > 256) {
                        // Drop the first id to keep the set bounded.
                        synchronized(seenPulseIds) {
                            val iterator = seenPulseIds.iterator()
                            if (iterator.hasNext()) {
                                iterator.next()
                                iterator.remove()
                            }
                        }
                    }
                    // A blank sender name falls back to the sender id.
                    val displayName = if (senderName.isBlank()) senderId else senderName
                    // tryEmit does not suspend; if the flow cannot take the event, it is dropped,
                    // although its id stays in the seen set.
                    TuBodyPulseBus._events.tryEmit(
                        IncomingPulseEvent(pulseId, normalizedGesture, senderId, displayName, roomId)
                    )
                }
            }
        }
    }
}
