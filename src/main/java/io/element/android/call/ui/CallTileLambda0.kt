/*
 * Holds the captured arguments of one of four composable calls and replays that call when invoked
 * with a composer, so the call can be restarted on recomposition. Each constructor fixes kind
 * together with the argument slots. invoke then switches on kind, casts the shared slots back to
 * the types that kind stored, and forwards them with the saved changed and defaults flags. Because
 * value and modifierOrContent hold a different type for each kind, kind and slot contents must
 * come from the same constructor, or the casts in invoke throw.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package io.element.android.call.ui

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier

import com.google.common.base.AsciiMerged as Ascii

import io.element.android.features.createroom.impl.configureroom.RoomAddress

class CallTileLambda0 : Function2<Any?, Any?, Any?> {
    // Selects which composable this lambda restarts.
    @JvmField val kind: Int
    /**
     * Payload whose type depends on kind: CallTileData for 0, a Function0 for 1, and a String for
     * 2 and 3.
     */
    @JvmField val value: Any?
    @JvmField val flag: Boolean
    /**
     * Holds a Modifier for kinds 0, 1 and 3, but a ComposableLambdaImpl for kind 2.
     */
    @JvmField val modifierOrContent: Any?
    @JvmField val changed: Int
    @JvmField val defaults: Int

    /**
     * Sets kind 3. Its parameters come in a different order from the other constructors, but each
     * slot is filled with the same meaning.
     */
    constructor(changed: Int, defaults: Int, modifier: Modifier?, title: String?, flag: Boolean) {
        this.kind = 3
        this.value = title
        this.flag = flag
        this.modifierOrContent = modifier
        this.changed = changed
        this.defaults = defaults
    }

    override fun invoke(composerArg: Any?, flagsArg: Any?): Any? {
        return when (kind) {
            0 -> {
                val data = value as CallTileData?
                val modifier = modifierOrContent as Modifier?
                val composer = composerArg as GapComposer?
                val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
                CallTileKt.NamePill(data, modifier, flag, composer, updateChangedFlags, defaults)
                Unit
            }
            1 -> {
                val function = value as Function0<*>?
                val modifier = modifierOrContent as Modifier?
                val composer = composerArg as GapComposer?
                val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
                ElementCallRaisedHandBannerKt.ElementCallRaisedHandBanner(flag, function, modifier, composer,
                    updateChangedFlags, defaults)
                Unit
            }
            2 -> {
                val address = value as String?
                val content = modifierOrContent as ComposableLambdaImpl?
                val composer = composerArg as GapComposer?
                val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
                RoomAddress.ConfigureRoomOptions(address, flag, content, composer, updateChangedFlags, defaults)
                Unit
            }
            else -> {
                // Only kind 3 reaches this branch, since the constructors set no kind outside 0 to
                // 3.
                val title = value as String?
                val modifier = modifierOrContent as Modifier?
                val composer = composerArg as GapComposer?
                Ascii.PollTitleView(Updater.updateChangedFlags(changed or 1), defaults, composer, modifier, title, flag)
                Unit
            }
        }
    }

    constructor(data: CallTileData?, modifier: Modifier?, flag: Boolean, changed: Int, defaults: Int) {
        this.kind = 0
        this.value = data
        this.modifierOrContent = modifier
        this.flag = flag
        this.changed = changed
        this.defaults = defaults
    }

    constructor(address: String?, flag: Boolean, content: ComposableLambdaImpl?, changed: Int, defaults: Int) {
        this.kind = 2
        this.value = address
        this.flag = flag
        this.modifierOrContent = content
        this.changed = changed
        this.defaults = defaults
    }

    constructor(flag: Boolean, function: Function0<*>?, modifier: Modifier?, changed: Int, defaults: Int) {
        this.kind = 1
        this.flag = flag
        this.value = function
        this.modifierOrContent = modifier
        this.changed = changed
        this.defaults = defaults
    }
}
