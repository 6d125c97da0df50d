/*
 * Four restart calls share this class: AdminStatTile, AsyncActionView, SingleSelectionDialog and
 * SpaceHeaderView, one per constructor and per $r8$classId value 0 to 3. Seven untyped slots, f$0
 * to f$6, plus f$7 for a function hold each call's arguments, so the same slot can be a String in
 * one case and a callback or a list in another. invoke first copies every slot into a local, then
 * the chosen branch casts the locals it needs and replays its call. Slot placement differs between
 * constructors, but each branch reads the slots back as its constructor wrote them, so argument
 * order is kept.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.designsystem.components.async.AsyncFailureKt
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.matrix.api.spaces.SpaceRoomVisibility
import io.element.android.libraries.matrix.ui.components.UserRowKt
import kotlinx.collections.immutable.ImmutableList
import org.jsoup.nodes.NodeUtils

// Shared recomposition restart lambda; `$r8$classId` selects which composable is called again.
class AdminDesignKtExternalSyntheticLambda22 : Function2<Any?, Any?, Any?> {
    /**
     * 0 means AdminStatTile, 1 AsyncActionView, 2 SingleSelectionDialog and 3 SpaceHeaderView;
     * each constructor sets it once and nothing changes it afterwards.
     */
    @JvmField val `$r8$classId`: Int
    /**
     * Generic slots reused by all four cases; their runtime type depends on $r8$classId, and a
     * cast to a type the constructor did not store throws ClassCastException inside invoke.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?
    @JvmField val `f$2`: Any?
    @JvmField val `f$3`: Any?
    @JvmField val `f$4`: Any?
    @JvmField val `f$5`: Any?
    @JvmField val `f$6`: Any?
    @JvmField val `f$7`: Function<*>?
    @JvmField val `f$8`: Int
    /**
     * In cases 0 to 2, f$8 and this field are the changed and defaults words; in case 3 they are
     * two plain Int arguments of SpaceHeaderView.
     */
    @JvmField val `f$9`: Int

    /**
     * AdminStatTile constructor: the slots fill in parameter order, f$0 to f$7, so its branch
     * reads them back directly.
     */
    constructor(vector: ImageVector?, accent: AdminAccent?, text: String?, text1: String?,
            modifier: Modifier?, text2: String?, tone: AdminTone?, function: Function0<*>?, changed: Int, defaults: Int) {
        `$r8$classId` = 0
        `f$0` = vector
        `f$1` = accent
        `f$2` = text
        `f$3` = text1
        `f$4` = modifier
        `f$5` = text2
        `f$6` = tone
        `f$7` = function
        `f$8` = changed
        `f$9` = defaults
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val classId = `$r8$classId`
        val changed = `f$8`
        val unit = Unit
        val function = `f$7`
        val captured4 = `f$4`
        val captured6 = `f$6`
        val captured1 = `f$1`
        val captured5 = `f$5`
        val captured3 = `f$3`
        val captured2 = `f$2`
        val captured0 = `f$0`
        // Only 0, 1 and 2 are matched explicitly; any other value, which from these constructors
        // can only be 3, goes to the SpaceHeaderView branch.
        when (classId) {
            0 -> {
                val vector = captured0 as ImageVector?
                val accent = captured1 as AdminAccent?
                val text = captured2 as String?
                val text1 = captured3 as String?
                val modifier = captured4 as Modifier?
                val text2 = captured5 as String?
                val tone = captured6 as AdminTone?
                val function1 = function as Function0<*>?
                val composer = composerArg as GapComposer?
                AdminDesignKt.AdminStatTile(vector, accent, text, text1, modifier, text2, tone, function1, composer,
                        Updater.updateChangedFlags(changed or 1), `f$9`)
                return unit
            }
            // AsyncActionView: f$7 holds the second callback, and the constructor swapped f$4 and
            // f$5; this branch reads them back swapped as well, so the sixth and seventh arguments
            // come out in the order they were given.
            1 -> {
                val action = captured0 as AsyncAction<*>?
                val function1 = captured1 as Function1<*, *>?
                val function2 = function as Function0<*>?
                val function3 = captured2 as Function3<*, *, *, *>?
                val function4 = captured3 as Function2<*, *, *>?
                val function5 = captured5 as Function3<*, *, *, *>?
                val function6 = captured4 as Function3<*, *, *, *>?
                val function7 = captured6 as Function0<*>?
                val composer = composerArg as GapComposer?
                AsyncFailureKt.AsyncActionView(action, function1, function2, function3, function4, function5,
                        function6, function7, composer, Updater.updateChangedFlags(changed or 1), `f$9`)
                return unit
            }
            // SingleSelectionDialog: the value in f$6 is cast to Int?, so a null captured value
            // reaches the dialog as null.
            2 -> {
                val list = captured0 as ImmutableList<*>?
                val function1 = captured1 as Function1<*, *>?
                val function2 = function as Function0<*>?
                val modifier = captured4 as Modifier?
                val text = captured2 as String?
                val text1 = captured3 as String?
                val text2 = captured5 as String?
                val integer = captured6 as Int?
                val composer = composerArg as GapComposer?
                NodeUtils.SingleSelectionDialog(list, function1, function2, modifier, text, text1, text2, integer, composer,
                        Updater.updateChangedFlags(changed or 1), `f$9`)
                return unit
            }
            else -> {
                // SpaceHeaderView: here f$7 is a one-argument callback, while the other branches
                // cast it to Function0.
                val data = captured0 as AvatarData?
                val text = captured2 as String?
                val text1 = captured3 as String?
                val text2 = captured5 as String?
                val visibility = captured1 as SpaceRoomVisibility?
                val list = captured6 as ImmutableList<*>?
                val modifier = captured4 as Modifier?
                val function1 = function as Function1<*, *>?
                val composer = composerArg as GapComposer?
                val updateChangedFlags = Updater.updateChangedFlags(100663297)
                // This call gets a fixed constant as its flags instead of a captured changed word
                // and has no separate defaults argument; f$8 and f$9 go in as ordinary parameters.
                UserRowKt.SpaceHeaderView_89LsAbA(data, text, text1, text2, visibility, list, `f$8`, modifier, `f$9`, function1,
                        composer, updateChangedFlags)
                return unit
            }
        }
    }

    constructor(action: AsyncAction<*>?, function: Function1<*, *>?, function1: Function0<*>?,
            function2: Function3<*, *, *, *>?, function3: Function2<*, *, *>?, function4: Function3<*, *, *, *>?,
            function5: Function3<*, *, *, *>?, function6: Function0<*>?, changed: Int, defaults: Int) {
        `$r8$classId` = 1
        `f$0` = action
        `f$1` = function
        `f$7` = function1
        `f$2` = function2
        `f$3` = function3
        `f$5` = function4
        `f$4` = function5
        `f$6` = function6
        `f$8` = changed
        `f$9` = defaults
    }

    /**
     * The case 3 constructor takes no changed or defaults values, matching the fixed flags used by
     * its branch.
     */
    constructor(data: AvatarData?, text: String?, text1: String?, text2: String?,
            visibility: SpaceRoomVisibility?, list: ImmutableList<*>?, number: Int, modifier: Modifier?, number1: Int,
            function: Function1<*, *>?, changed: Int) {
        `$r8$classId` = 3
        `f$0` = data
        `f$2` = text
        `f$3` = text1
        `f$5` = text2
        `f$1` = visibility
        `f$6` = list
        `f$8` = number
        `f$4` = modifier
        `f$9` = number1
        `f$7` = function
    }

    /**
     * Keeps the dialog's Function0 in f$7 and its modifier in f$4, the same slots the
     * AdminStatTile case uses for its callback and modifier.
     */
    constructor(list: ImmutableList<*>?, function: Function1<*, *>?, function1: Function0<*>?,
            modifier: Modifier?, text: String?, text1: String?, text2: String?, integer: Int?, changed: Int, defaults: Int) {
        `$r8$classId` = 2
        `f$0` = list
        `f$1` = function
        `f$7` = function1
        `f$4` = modifier
        `f$2` = text
        `f$3` = text1
        `f$5` = text2
        `f$6` = integer
        `f$8` = changed
        `f$9` = defaults
    }
}
