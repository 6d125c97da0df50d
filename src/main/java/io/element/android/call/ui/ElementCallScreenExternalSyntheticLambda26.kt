@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
/*
 * Holds the arguments of one composable call and replays that call when invoked with a composer
 * and an Int, so the composable can be restarted on recomposition with its original inputs. Each
 * public constructor fixes classId and spreads its parameters across two Boolean flags, three
 * untyped slots and an Int of flags. invoke casts the slots back according to classId, so each
 * constructor's slot order must match its branch. Every branch returns Unit, and the incoming Int
 * is only cast.
 */
package io.element.android.call.ui

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.work.OperationKtMerged as OperationKt
import coil3.decode.DecodeUtilsMerged as DecodeUtils
import io.element.android.features.roomdetails.impl.RoomDetailsViewKt
import io.element.android.features.userprofile.api.UserProfileState
import io.element.android.libraries.designsystem.theme.components.IconKt
import io.element.android.libraries.mediaviewer.impl.local.player.MediaPlayerControllerState
import io.element.android.libraries.mediaviewer.impl.local.video.MediaVideoViewKt

// Recomposition callbacks for several composables; classId selects the target.
internal class ElementCallScreenExternalSyntheticLambda26 private constructor(
    val classId: Int,
    val firstFlag: Boolean,
    val firstArg: Any?,
    val secondFlag: Boolean,
    val secondArg: Any?,
    val thirdArg: Any?,
    val flags: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Player goes to firstArg, listener to secondArg and state to thirdArg, matching the default
     * branch.
     */
    constructor(
        player: ExoPlayer,
        z: Boolean,
        z1: Boolean,
        listener: Player.Listener,
        state: MediaPlayerControllerState,
        i: Int,
    ) : this(5, z, player, z1, listener, state, i)

    /**
     * The modifier lands in secondArg and the callback in thirdArg, the reverse of their parameter
     * order; branch 1 reads them back the same way.
     */
    constructor(
        s: String,
        z: Boolean,
        z1: Boolean,
        function: Function0<*>,
        modifier: Modifier,
        i: Int,
    ) : this(1, z, s, z1, modifier, function, i)

    /**
     * The second-to-last Int is dropped and the last one becomes flags.
     */
    constructor(
        z: Boolean,
        vertical: BiasAlignment.Vertical,
        z1: Boolean,
        modifier: Modifier,
        impl: ComposableLambdaImpl,
        ignored: Int,
        i1: Int,
    ) : this(0, z, vertical, z1, modifier, impl, i1)

    constructor(
        z: Boolean,
        s: String,
        z1: Boolean,
        function: Function0<*>,
        impl: ComposableLambdaImpl,
        i: Int,
    ) : this(4, z, s, z1, function, impl, i)

    /**
     * Ids 2 and 3 take the same parameter shape, so the type of the last parameter, Modifier or
     * UserProfileState, is what picks between them.
     */
    constructor(
        z: Boolean,
        z1: Boolean,
        function: Function0<*>,
        function1: Function0<*>,
        modifier: Modifier,
        i: Int,
    ) : this(2, z, function, z1, modifier, function1, i)

    constructor(
        z: Boolean,
        z1: Boolean,
        function: Function0<*>,
        function1: Function0<*>,
        state: UserProfileState,
        i: Int,
    ) : this(3, z, function, z1, function1, state, i)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                val vertical = firstArg as BiasAlignment.Vertical
                val modifier = secondArg as Modifier
                val impl = thirdArg as ComposableLambdaImpl
                val composer = p1 as GapComposer
                p2 as Int
                // Unlike the other branches, StageChrome gets fixed flags derived from 24625 and
                // receives the stored flags separately as its last argument.
                val updateChangedFlags = Updater.updateChangedFlags(24625)
                ElementCallScreenKt.StageChrome(firstFlag, vertical, secondFlag, modifier, impl, composer, updateChangedFlags,
                    flags)
            }
            1 -> {
                val s = firstArg as String
                val function = thirdArg as Function0<*>
                val modifier = secondArg as Modifier
                val composer = p1 as GapComposer
                p2 as Int
                // Bit 0 is set on the stored flags before they are recomputed, so 6 becomes 7, for
                // example; branches 2 to 5 do the same.
                val updateChangedFlags = Updater.updateChangedFlags(flags or 1)
                OperationKt.GroupHeaderView(s, firstFlag, secondFlag, function, modifier, composer, updateChangedFlags)
            }
            2 -> {
                val function = firstArg as Function0<*>
                val function1 = thirdArg as Function0<*>
                val modifier = secondArg as Modifier
                val composer = p1 as GapComposer
                p2 as Int
                val updateChangedFlags = Updater.updateChangedFlags(flags or 1)
                DecodeUtils.CreatorView(firstFlag, secondFlag, function, function1, modifier, composer, updateChangedFlags)
            }
            3 -> {
                val function = firstArg as Function0<*>
                val function1 = secondArg as Function0<*>
                val state = thirdArg as UserProfileState
                val composer = p1 as GapComposer
                p2 as Int
                val updateChangedFlags = Updater.updateChangedFlags(flags or 1)
                RoomDetailsViewKt.OtherActionsSection(firstFlag, secondFlag, function, function1, state, composer,
                    updateChangedFlags)
            }
            4 -> {
                val s = firstArg as String
                val function = secondArg as Function0<*>
                val impl = thirdArg as ComposableLambdaImpl
                val composer = p1 as GapComposer
                p2 as Int
                val updateChangedFlags = Updater.updateChangedFlags(flags or 1)
                IconKt.DecorationBox(firstFlag, s, secondFlag, function, impl, composer, updateChangedFlags)
            }
            else -> {
                // Any classId other than 0 to 4 is read as the player case, so the casts below
                // throw if the slots hold other types.
                val player = firstArg as ExoPlayer
                val listener = secondArg as Player.Listener
                val state = thirdArg as MediaPlayerControllerState
                val composer = p1 as GapComposer
                p2 as Int
                val updateChangedFlags = Updater.updateChangedFlags(flags or 1)
                MediaVideoViewKt.ExoPlayerLifecycleHelper(player, firstFlag, secondFlag, listener, state, composer,
                    updateChangedFlags)
            }
        }
        // The results of the composables are discarded, so callers always get Unit.
        return Unit
    }
}
