/*
 * Replays a call with ten captured arguments plus changed and defaults flags, restarting either
 * CallTile or TuBodyProfileView_f8_ukHw when invoked with a composer. Both constructors fill the
 * same typed and untyped slots. invoke casts the untyped slots back to the types the chosen kind
 * stored, so each slot holds one kind of value for CallTile and another for the profile view.
 * Kinds 0 and 1 run identical code, and every other kind goes to the profile call.
 */
package io.element.android.call.ui

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier

import io.element.android.features.preferences.impl.user.profile.TuBodyProfileState
import io.element.android.features.preferences.impl.user.profile.TuBodyProfileViewKt

import kotlinx.coroutines.flow.Flow

// Kinds 0 and 1 restart CallTile; the profile kind stores its state and callbacks in the same slots.
internal class CallTileLambda3 : Function2<Any?, Any?, Any?> {
    @JvmField val kind: Int
    /**
     * Holds TuBodyProfileState for the profile kind and CallTileData otherwise. The source,
     * appearance, stats, transform, callback and corner slots likewise switch between CallTile
     * arguments and profile callbacks.
     */
    @JvmField val data: Any?
    @JvmField val source: Any?
    @JvmField val modifier: Modifier?
    @JvmField val appearance: Any?
    @JvmField val stats: Any?
    @JvmField val floatValue: Float
    @JvmField val flag: Boolean
    @JvmField val transform: Any?
    @JvmField val callback: Function<*>?
    @JvmField val corner: Any?
    @JvmField val changed: Int
    @JvmField val defaults: Int

    /**
     * Sets kind 2 and lays the profile callbacks into the shared slots in order: function into
     * source, function1 into appearance, function2 into stats, function3 into transform, function4
     * into callback and function5 into corner.
     */
    constructor(
        state: TuBodyProfileState?, function: Function0<*>?, function1: Function2<*, *, *>?,
        function2: Function0<*>?, function3: Function0<*>?, modifier: Modifier?, flag: Boolean, floatValue: Float,
        function4: Function0<*>?, function5: Function0<*>?, changed: Int, defaults: Int,
    ) {
        this.kind = 2
        this.data = state
        this.source = function
        this.appearance = function1
        this.stats = function2
        this.transform = function3
        this.modifier = modifier
        this.flag = flag
        this.floatValue = floatValue
        this.callback = function4
        this.corner = function5
        this.changed = changed
        this.defaults = defaults
    }

    override fun invoke(composerArg: Any?, flagsArg: Any?): Any? {
        return when (kind) {
            0 -> {
                val tileData = data as CallTileData?
                val flow = source as Flow<*>?
                val tileAppearance = appearance as CallTileAppearance?
                val tileStats = stats as TileStats?
                val videoTransform = transform as VideoTransform?
                val function1 = callback as Function1<*, *>?
                val ownTileCorner = corner as ElementCallOwnTileCorner?
                val composer = composerArg as GapComposer?
                val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
                // CallTile receives floatValue before flag, the reverse of the order in the
                // profile call below.
                CallTileKt.CallTile(tileData, flow, modifier, tileAppearance, tileStats, floatValue, flag,
                    videoTransform, function1, ownTileCorner, composer, updateChangedFlags, defaults)
                Unit
            }
            1 -> {
                val tileData = data as CallTileData?
                val flow = source as Flow<*>?
                val tileAppearance = appearance as CallTileAppearance?
                val tileStats = stats as TileStats?
                val videoTransform = transform as VideoTransform?
                val function1 = callback as Function1<*, *>?
                val ownTileCorner = corner as ElementCallOwnTileCorner?
                val composer = composerArg as GapComposer?
                val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
                CallTileKt.CallTile(tileData, flow, modifier, tileAppearance, tileStats, floatValue, flag,
                    videoTransform, function1, ownTileCorner, composer, updateChangedFlags, defaults)
                Unit
            }
            else -> {
                // Reached by kind 2 and by any kind other than 0 or 1 given to the generic
                // constructor. These casts expect profile types, so non-null CallTile arguments
                // stored under such a kind would throw here.
                val state = data as TuBodyProfileState?
                val function1 = source as Function0<*>?
                val function2 = appearance as Function2<*, *, *>?
                val function3 = stats as Function0<*>?
                val function4 = transform as Function0<*>?
                val function5 = callback as Function0<*>?
                val function6 = corner as Function0<*>?
                val composer = composerArg as GapComposer?
                val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
                // Callbacks come back out in the profile's order, with modifier, flag and
                // floatValue placed between the fourth callback and the last two.
                TuBodyProfileViewKt.TuBodyProfileView_f8_ukHw(state, function1, function2, function3, function4,
                    modifier, flag, floatValue, function5, function6, composer, updateChangedFlags, defaults)
                Unit
            }
        }
    }

    /**
     * Stores kind as given. Only kinds 0 and 1 read these slots back as CallTile arguments, so
     * callers are expected to pass one of those.
     */
    constructor(
        data: CallTileData?, flow: Flow<*>?, modifier: Modifier?, appearance: CallTileAppearance?,
        stats: TileStats?, floatValue: Float, flag: Boolean, transform: VideoTransform?, function: Function1<*, *>?,
        corner: ElementCallOwnTileCorner?, changed: Int, defaults: Int, kind: Int,
    ) {
        this.kind = kind
        this.data = data
        this.source = flow
        this.modifier = modifier
        this.appearance = appearance
        this.stats = stats
        this.floatValue = floatValue
        this.flag = flag
        this.transform = transform
        this.callback = function
        this.corner = corner
        this.changed = changed
        this.defaults = defaults
    }
}
