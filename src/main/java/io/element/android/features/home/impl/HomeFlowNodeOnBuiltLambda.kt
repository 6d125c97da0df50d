/*
 * Holds ten small coroutine bodies in one class, and variant picks which one runs. They cover
 * leaving a room after popping a backstack, closing a call sheet, resetting call tiles, writing
 * lock-screen and feature-flag preferences, prefetching a list page, opening a URL in a custom
 * tab, reserving an animated-emoji slot and toggling a room's send queue. A constructor fixes the
 * variant and the captured values. invoke then calls create to copy them into a fresh instance,
 * passing its first argument along, and runs that instance's invokeSuspend once. Each body checks
 * the incoming result before doing anything else, so a failure passed in is rethrown without side
 * effects.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package io.element.android.features.home.impl

import android.app.Activity
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import coil3.util.pop
import io.element.android.call.api.rtc.MatrixRtcDetailWindow
import io.element.android.call.api.rtc.MatrixRtcTileId
import io.element.android.call.impl.DefaultElementCallController
import io.element.android.call.ui.ElementCallBarAction
import io.element.android.call.ui.ElementCallBarSlot
import io.element.android.call.ui.ElementCallSheet
import io.element.android.call.ui.HEAD_RANGE
import io.element.android.features.home.impl.roomlist.RoomListEvent
import io.element.android.features.lockscreen.impl.storage.PreferencesLockScreenStore
import io.element.android.features.rolesandpermissions.impl.roles.ChangeRoomMemberRolesRootNode
import io.element.android.features.roomdetails.impl.RoomDetailsEvent
import io.element.android.features.roomdetails.impl.RoomDetailsFlowNode
import io.element.android.features.roomdetails.impl.RoomDetailsNode
import io.element.android.libraries.emoji.api.animated.TuBodyAnimatedEmojiBudget
import io.element.android.libraries.emoji.api.animated.TuBodyAnimatedEmojiPool
import io.element.android.libraries.featureflag.api.Feature
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.CancellationException
import org.jsoup.helper.Validate
import timber.log.Timber

/**
 * Suspend lambdas of several call sites sharing one class; [variant] selects the body.
 */
class HomeFlowNodeOnBuiltLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Picks the body in create and invokeSuspend: 0 through 8 each have their own branch, and any
     * other value falls to the send-queue branch.
     */
    val variant: Int
    /**
     * Per-variant first input, such as the node, call controller, list state, URL state or emoji
     * pool; for variants 3, 8 and the default branch it is replaced by the argument given to
     * create.
     */
    var subject: Any? = null
    /**
     * Per-variant second input, such as the roles node, sheet state, tile id, lock-screen store,
     * feature, activity, callback state or room.
     */
    val captured: Any?
    var flag: Boolean = false

    /**
     * Variant 6: opens the URL held in the state with this activity, and flag is passed through
     * unchanged to the custom-tab call.
     */
    constructor(state: MutableState<*>, activity: Activity, flag: Boolean, completion: Continuation<*>?) :
        super(2, completion as Continuation<Any?>?) {
        variant = 6
        subject = state
        captured = activity
        this.flag = flag
    }

    /**
     * Variant 4: the boolean that decides whether to prefetch is not taken here; create sets it
     * from its argument.
     */
    constructor(listState: LazyListState, callbackState: MutableState<*>, completion: Continuation<*>?) :
        super(2, completion as Continuation<Any?>?) {
        variant = 4
        subject = listState
        captured = callbackState
    }

    /**
     * Generic form used for variants 0, 1 and 5, keeping the variant it is given.
     */
    constructor(subject: Any?, flag: Boolean, captured: Any?, completion: Continuation<*>?, variant: Int) :
        super(2, completion as Continuation<Any?>?) {
        this.variant = variant
        this.subject = subject
        this.flag = flag
        this.captured = captured
    }

    /**
     * Used for variants 3 and 8, where subject stays null until create stores the preferences
     * argument in it.
     */
    constructor(captured: Any?, flag: Boolean, completion: Continuation<*>?, variant: Int) :
        super(2, completion as Continuation<Any?>?) {
        this.variant = variant
        this.captured = captured
        this.flag = flag
    }

    /**
     * Variant 9: flag turns this room's send queue on or off.
     */
    constructor(flag: Boolean, room: JoinedRustRoom, completion: Continuation<*>?) :
        super(2, completion as Continuation<Any?>?) {
        variant = 9
        this.flag = flag
        captured = room
    }

    /**
     * Used for variants 2 and 7; it sets the same fields as the generic form, with flag taken
     * first.
     */
    constructor(flag: Boolean, subject: Any?, captured: Any?, completion: Continuation<*>?, variant: Int) :
        super(2, completion as Continuation<Any?>?) {
        this.variant = variant
        this.flag = flag
        this.subject = subject
        this.captured = captured
    }

    /**
     * Builds a new instance from this one's fields instead of changing this one, so the same
     * lambda can be started many times. Variants 3, 8 and 9 keep value as subject, variant 4 keeps
     * it as flag, and the rest ignore it.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val created = when (variant) {
            0 -> HomeFlowNodeOnBuiltLambda(subject, flag, captured, completion, 0)
            1 -> HomeFlowNodeOnBuiltLambda(subject, flag, captured, completion, 1)
            2 -> HomeFlowNodeOnBuiltLambda(flag, subject, captured, completion, 2)
            3 -> HomeFlowNodeOnBuiltLambda(captured, flag, completion, 3).also { it.subject = value }
            4 -> HomeFlowNodeOnBuiltLambda(subject as LazyListState, captured as MutableState<*>, completion)
                .also { it.flag = value as Boolean }
            5 -> HomeFlowNodeOnBuiltLambda(subject, flag, captured, completion, 5)
            6 -> HomeFlowNodeOnBuiltLambda(subject as MutableState<*>, captured as Activity, flag, completion)
            7 -> HomeFlowNodeOnBuiltLambda(flag, subject, captured, completion, 7)
            8 -> HomeFlowNodeOnBuiltLambda(captured, flag, completion, 8).also { it.subject = value }
            else -> HomeFlowNodeOnBuiltLambda(flag, captured as JoinedRustRoom, completion).also { it.subject = value }
        }
        // The object is always a HomeFlowNodeOnBuiltLambda, which invoke relies on when it casts
        // the result back.
        return created as Continuation<Unit>
    }

    /**
     * Starts one run, with p1 as the value for create and p2 as the caller's continuation.
     * Variants 0 to 8 report Unit, while the send-queue variant returns whatever its body returns,
     * which is the Result of the toggle.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val started = create(p1, p2 as Continuation<*>) as HomeFlowNodeOnBuiltLambda
        return when (variant) {
            in 0..8 -> {
                started.invokeSuspend(Result.success(Unit))
                Unit
            }
            else -> started.invokeSuspend(Result.success(Unit))
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (variant) {
            // Pops the backstack first. Then, if flag is set, it asks the room list to leave the
            // room of the captured roles node, passing false as the second LeaveRoom argument.
            0 -> {
                result.getOrThrow()
                val node = subject as HomeFlowNode
                pop(node.backstack)
                if (flag) {
                    val roomId = (captured as ChangeRoomMemberRolesRootNode).roomId
                    node.stateFlow.value.roomListState.eventSink(RoomListEvent.LeaveRoom(roomId, false))
                }
                Unit
            }
            1 -> {
                val actions = subject as ImmutableList<ElementCallBarAction>
                result.getOrThrow()
                val sheetState = captured as MutableState<ElementCallSheet?>
                // Close the sheet once the actions it shows are no longer behind it
                val sheetObsolete = when (sheetState.value) {
                    null -> false
                    ElementCallSheet.More -> {
                        val overflowSlot = when (actions.size) {
                            0 -> null
                            1 -> ElementCallBarSlot.Action(actions.single())
                            else -> ElementCallBarSlot.More
                        }
                        overflowSlot != ElementCallBarSlot.More
                    }
                    // The Reactions sheet stays open only while REACTIONS is still among the
                    // actions.
                    ElementCallSheet.Reactions -> !actions.contains(ElementCallBarAction.REACTIONS)
                }
                // The sheet closes when flag is false or the shown sheet is stale. For example,
                // with More open and one action, the slot becomes that single action rather than
                // More, so the sheet closes; with three actions the slot is still More, so it
                // stays open.
                if (!flag || sheetObsolete) {
                    sheetState.value = null
                }
                Unit
            }
            2 -> {
                val tileId = captured as MatrixRtcTileId?
                val controller = subject as DefaultElementCallController
                result.getOrThrow()
                // Runs only when flag is false. The tile set becomes just tileId, or empty when
                // tileId is null, and the detail window is rebuilt over HEAD_RANGE with the same
                // set.
                if (!flag) {
                    val tiles = setOfNotNull(tileId)
                    // The controller keeps its own copy, so the value is held even when no call is
                    // active; a call that is present gets the same set.
                    controller.composedTiles = tiles
                    val call = controller.call
                    if (call != null) {
                        call.composedTiles.value = tiles
                    }
                    val detailWindow = MatrixRtcDetailWindow(HEAD_RANGE, setOfNotNull(tileId))
                    controller.detailWindow = detailWindow
                    controller.call?.setDetailWindow(detailWindow)
                }
                Unit
            }
            3 -> {
                val preferences = subject as MutablePreferences
                result.getOrThrow()
                // Writes flag under the store's biometric unlock key into the preferences that
                // create received.
                preferences[(captured as PreferencesLockScreenStore).biometricUnlockKey] = flag
                Unit
            }
            4 -> {
                val shouldPrefetch = flag
                result.getOrThrow()
                // The callback is read from the state at run time, so the function stored most
                // recently is the one invoked.
                if (shouldPrefetch) {
                    Timber.d("Prefetching pagination with ${(subject as LazyListState).layoutInfo.totalItemsCount} items")
                    (captured as MutableState<() -> Unit>).value.invoke()
                }
                Unit
            }
            5 -> {
                result.getOrThrow()
                // Same order as variant 0, applied to room details: pop first, then, if flag is
                // set, send LeaveRoom to the captured node's current state.
                pop((subject as RoomDetailsFlowNode).backstack)
                if (flag) {
                    (captured as RoomDetailsNode).stateFlow.value.eventSink(RoomDetailsEvent.LeaveRoom(false))
                }
                Unit
            }
            6 -> {
                result.getOrThrow()
                val urlState = subject as MutableState<String?>
                val url = urlState.value
                // Does nothing while the URL is null. After the URL opens, the state is cleared,
                // so each stored URL opens once.
                if (url != null) {
                    Validate.openUrlInChromeCustomTab(captured as Activity, flag, url)
                    urlState.value = null
                }
                Unit
            }
            7 -> {
                val acquiredState = captured as MutableState<Boolean>
                result.getOrThrow()
                // Tries to reserve a slot from the pool only when flag is set and none is held
                // yet. The tryAcquire outcome is stored, so once it succeeds, later runs skip the
                // call.
                if (flag) {
                    if (!acquiredState.value) {
                        acquiredState.value = TuBodyAnimatedEmojiBudget.tryAcquire(subject as TuBodyAnimatedEmojiPool)
                    }
                }
                Unit
            }
            8 -> {
                val preferences = subject as MutablePreferences
                result.getOrThrow()
                val key = (captured as Feature).key
                // Stores flag under a boolean key built from the feature's key, so each feature
                // has its own entry.
                preferences[booleanPreferencesKey(key)] = flag
                Unit
            }
            else -> {
                result.getOrThrow()
                val enabled = flag
                Timber.d("setSendQueuesEnabled: $enabled")
                val room = captured as JoinedRustRoom
                // Cancellation is rethrown so the coroutine still stops; any other exception
                // becomes a failed Result instead of being thrown.
                val outcome: Result<Unit> = try {
                    room.innerRoom.enableSendQueue(enabled)
                    Result.success(Unit)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Result.failure(e)
                }
                outcome
            }
        }
    }
}
