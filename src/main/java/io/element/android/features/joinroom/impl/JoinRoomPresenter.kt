/*
 * Produces the join screen's state for one room. It combines what is known of the room (the
 * session's own copy when it has one, otherwise the server's preview) with the progress of each
 * action the user can take. present() keeps four AsyncAction states, the knock message, a retry
 * counter and a hide flag in composition. A change to the retry counter or to any action state
 * restarts the effect that reloads the content and then watches the room's membership. Events
 * launch the suspend helpers on the composition's scope, and these write their progress into the
 * states passed to them. Invite accept and decline are handed to the accept/decline presenter
 * instead.
 */
package io.element.android.features.joinroom.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import io.element.android.features.invite.api.acceptdecline.AcceptDeclineInviteEvent
import io.element.android.features.invite.api.acceptdecline.AcceptDeclineInviteState
import io.element.android.features.joinroom.impl.di.DefaultForgetRoom
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.architecture.runCatchingUpdatingState
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.RoomIdOrAlias
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.gallarel.rustcomponents.sdk.Membership
import org.gallarel.rustcomponents.sdk.RoomInfo
import org.gallarel.rustcomponents.sdk.RoomInfoListener

/**
 * The screen of a room the user is not in: what is known of it, and the way in that fits the
 * user's standing (join, accept or decline the invite, knock or withdraw the knock, forget a room
 * left).
 */
class JoinRoomPresenter(
    private val roomId: RoomId,
    private val roomIdOrAlias: RoomIdOrAlias,
    private val serverNames: List<String>,
    private val client: RustMatrixClient,
    private val knockRoomUseCase: DefaultKnockRoom,
    private val forgetRoomUseCase: DefaultForgetRoom,
    private val acceptDeclineInvitePresenter: Presenter<AcceptDeclineInviteState>,
) : Presenter<JoinRoomState> {
    /**
     * Lets the flow node build the presenter once the room is known at runtime, while the other
     * dependencies come from the graph.
     */
    fun interface Factory {
        fun create(roomId: RoomId, roomIdOrAlias: RoomIdOrAlias, serverNames: List<String>): JoinRoomPresenter
    }

    @Composable
    override fun present(): JoinRoomState {
        // Jobs launched from events are cancelled when present() leaves the composition.
        val scope = rememberCoroutineScope()
        val joinAction = remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }
        val knockAction = remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }
        val cancelKnockAction = remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }
        val forgetAction = remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }
        // Stays empty until the user types. The knock use case sends a blank message as no message
        // at all.
        val knockMessage = remember { mutableStateOf("") }
        // Only a change in this value matters: bumping it restarts the loading effect even when no
        // action state changed, for example 0 becoming 1 runs loadContent again.
        val retryTrigger = remember { mutableIntStateOf(0) }
        // Set once the user dismisses a load error and never cleared here. After that the view
        // draws nothing for a Failure.
        val hideContent = remember { mutableStateOf(false) }
        // Starts as Loading. Later reloads do not reset it to Loading first, so the old content
        // stays on screen while the room is read again.
        val contentState = remember { mutableStateOf<ContentState>(ContentState.Loading) }
        // Called on every composition so the nested presenter keeps its own state. Its eventSink
        // receives the invite events below.
        val acceptDeclineInviteState = acceptDeclineInvitePresenter.present()

        // Joining, knocking, withdrawing a knock or forgetting changes the user's standing: the room is read again, and again
        // each time the user's membership changes on the server while the screen is open (a moderator answers a knock).
        LaunchedEffect(retryTrigger.intValue, joinAction.value, knockAction.value, cancelKnockAction.value, forgetAction.value) {
            // The first load runs as soon as the effect starts or restarts. A restart cancels the
            // previous collection.
            contentState.value = loadContent()
            // Only a room the session knows can be watched. A room known only by preview gets no
            // subscription, so it reloads only on retry or after an action. use closes the room
            // when the collection ends, including when it ends by cancellation.
            client.getRoom(roomId)?.use { room ->
                callbackFlow {
                    // Each update sends only the membership, and distinctUntilChanged drops
                    // repeats, so changes to the name or topic alone do not trigger a reload.
                    val handle = room.innerRoom.subscribeToRoomInfoUpdates(object : RoomInfoListener {
                        override fun call(roomInfo: RoomInfo) { trySend(roomInfo.membership) }
                    })
                    // Cancels the SDK subscription when the collector is cancelled.
                    awaitClose { handle.cancel() }
                }.distinctUntilChanged().collect { contentState.value = loadContent() }
            }
        }

        fun handleEvent(event: JoinRoomEvent) {
            when (event) {
                // joinAction is also an effect key, so each change of its value reloads the
                // content.
                JoinRoomEvent.JoinRoom -> scope.launch { joinRoom(joinAction) }
                JoinRoomEvent.KnockRoom -> {
                    // The message is read now, so edits made after the tap are not sent.
                    val message = knockMessage.value
                    scope.launch { knockRoom(knockAction, message) }
                }
                is JoinRoomEvent.AcceptInvite -> acceptDeclineInviteState.eventSink(AcceptDeclineInviteEvent.AcceptInvite(event.inviteData))
                is JoinRoomEvent.DeclineInvite -> acceptDeclineInviteState.eventSink(
                    AcceptDeclineInviteEvent.DeclineInvite(event.inviteData, event.blockUser, true)
                )
                is JoinRoomEvent.CancelKnock -> scope.launch { cancelKnock(event.requiresConfirmation, cancelKnockAction) }
                JoinRoomEvent.RetryFetchingContent -> retryTrigger.intValue += 1
                // Resetting all four actions to Uninitialized also changes effect keys, so the
                // content is read again once an action's result is dismissed.
                JoinRoomEvent.ClearActionStates -> {
                    knockAction.value = AsyncAction.Uninitialized
                    joinAction.value = AsyncAction.Uninitialized
                    cancelKnockAction.value = AsyncAction.Uninitialized
                    forgetAction.value = AsyncAction.Uninitialized
                }
                // Knock messages are capped at 500 characters.
                is JoinRoomEvent.UpdateKnockMessage -> knockMessage.value = event.message.take(MAX_KNOCK_MESSAGE_LENGTH)
                JoinRoomEvent.DismissErrorAndHideContent -> hideContent.value = true
                JoinRoomEvent.ForgetRoom -> scope.launch { forgetRoom(forgetAction) }
            }
        }

        // A new snapshot is built on every composition. eventSink is a local function that
        // captures this composition's states.
        return JoinRoomState(
            contentState = contentState.value,
            acceptDeclineInviteState = acceptDeclineInviteState,
            joinAction = joinAction.value,
            knockAction = knockAction.value,
            cancelKnockAction = cancelKnockAction.value,
            forgetAction = forgetAction.value,
            knockMessage = knockMessage.value,
            hideContent = hideContent.value,
            eventSink = ::handleEvent,
        )
    }

    /**
     * Cancellation is the only exception that escapes. Every other failure becomes
     * ContentState.Failure so the view can offer a retry.
     */
    private suspend fun loadContent(): ContentState = try {
        val room = client.getRoom(roomId)
        // A null room means the session has no local copy, so the membership is reported as None.
        // A null preview becomes UnknownRoom, and a missing name falls back to the raw room id.
        if (room == null) {
            // A room the user is not in shows what the server lets outsiders see of it.
            client.getRoomPreview(roomId)?.let { info ->
                ContentState.Loaded(
                    roomId = roomId,
                    name = info.name ?: roomId.value,
                    topic = info.topic,
                    isDm = info.isDm,
                    numberOfMembers = info.joinedMembersCount,
                    membership = JoinRoomMembership.None,
                    joinRule = info.joinRule,
                )
            } ?: ContentState.UnknownRoom(roomId)
        } else {
            // use closes the room handle when the block ends, on success and on exception alike.
            room.use {
                val info = it.info()
                // Maps the SDK's five memberships one to one. JoinRoomMembership.None comes only
                // from the preview branch.
                val membership = when (it.innerRoom.membership()) {
                    Membership.INVITED -> JoinRoomMembership.Invited
                    Membership.JOINED -> JoinRoomMembership.Joined
                    Membership.KNOCKED -> JoinRoomMembership.Knocked
                    Membership.BANNED -> JoinRoomMembership.Banned
                    Membership.LEFT -> JoinRoomMembership.Left
                }
                ContentState.Loaded(
                    roomId = roomId,
                    name = info.name ?: roomId.value,
                    topic = info.topic,
                    isDm = info.isDm,
                    numberOfMembers = info.joinedMembersCount,
                    membership = membership,
                    joinRule = info.joinRule,
                )
            }
        }
    } catch (e: CancellationException) {
        // Rethrown so that a cancelled effect (keys changed or screen left) stops instead of being
        // shown as a failure.
        throw e
    } catch (e: Exception) {
        ContentState.Failure(e)
    }

    suspend fun joinRoom(joinAction: MutableState<AsyncAction<Unit>>) {
        // getOrThrow turns a failed Result into an exception, so runCatchingUpdatingState records
        // the error in joinAction instead of a success.
        suspend { client.joinRoom(roomId).getOrThrow(); Unit }.runCatchingUpdatingState(joinAction)
    }

    suspend fun knockRoom(knockAction: MutableState<AsyncAction<Unit>>, message: String) {
        // Passes roomIdOrAlias and serverNames so that a room reached by alias or through other
        // servers can be knocked on. The message is the one captured when the user tapped.
        suspend { knockRoomUseCase(roomIdOrAlias, message, serverNames).getOrThrow() }.runCatchingUpdatingState(knockAction)
    }

    /** Withdraws the knock by leaving the room; with [requiresConfirmation] the state waits for the user first. */
    suspend fun cancelKnock(requiresConfirmation: Boolean, cancelKnockAction: MutableState<AsyncAction<Unit>>) {
        // With confirmation, the state only becomes ConfirmingNoParams and no request is made. The
        // leave happens only on a later CancelKnock without confirmation.
        if (requiresConfirmation) {
            cancelKnockAction.value = AsyncAction.ConfirmingNoParams
        } else {
            // Withdrawing uses the forget use case, which leaves a knocked room before forgetting
            // it.
            suspend { forgetRoomUseCase(roomId).getOrThrow() }.runCatchingUpdatingState(cancelKnockAction)
        }
    }

    suspend fun forgetRoom(forgetAction: MutableState<AsyncAction<Unit>>) {
        // For a room that is left or banned, this only forgets it. A success here makes the view
        // call onForgetSuccess.
        suspend { forgetRoomUseCase(roomId).getOrThrow() }.runCatchingUpdatingState(forgetAction)
    }

    companion object {
        /**
         * Applied with take(), so a pasted 600-character message keeps its first 500 characters.
         */
        const val MAX_KNOCK_MESSAGE_LENGTH = 500
    }
}
