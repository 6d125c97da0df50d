@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
/*
 * Packages a call to one of seventeen composable functions as a two-argument function object that
 * can be invoked again later. Each instance stores a selector, six argument slots and one integer.
 * invoke casts the stored slots back to the types the selected branch expects, takes the composer
 * from its first argument and forwards everything in one call. The secondary constructors fix the
 * selector for particular branches and may store their parameters in a different slot order, which
 * the matching branch undoes when it reads them back. Most branches derive the flags argument from
 * the stored integer; the scaffold branches use that integer differently.
 */
package org.maplibre.compose.layers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowOverflow
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.ScaffoldLayout_FMILGgc
import androidx.compose.material3.internal.MutableWindowInsets
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.core.os.BundleCompat
import androidx.tracing.Trace

import io.element.android.features.home.impl.HomeFlowNodeRootNodeLambda
import io.element.android.features.home.impl.components.EmptyView
import io.element.android.features.home.impl.people.PeopleSection
import io.element.android.features.home.impl.people.PeopleView
import io.element.android.features.home.impl.roomlist.RoomListContentState
import io.element.android.features.login.impl.screens.chooseaccountprovider.ChooseAccountProviderState
import io.element.android.features.login.impl.screens.chooseaccountprovider.ChooseAccountProviderView
import io.element.android.features.login.impl.screens.classic.loginwithclassic.LoginWithClassicState
import io.element.android.features.login.impl.screens.classic.loginwithclassic.LoginWithClassicView
import io.element.android.features.messages.impl.actionlist.ActionListState
import io.element.android.features.preferences.impl.admin.AdminAccent
import io.element.android.features.preferences.impl.admin.LegacyBackupCard
import io.element.android.libraries.audio.api.AudioFocus
import io.element.android.libraries.designsystem.components.ActionableAnnouncement
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerState
import io.element.android.libraries.emoji.impl.picker.EmojiPickerView
import io.element.android.libraries.htmlrenderer.api.ui.RenderContext
import io.element.android.libraries.matrix.api.admin.TuBodyAdminBackupGroup
import io.element.android.libraries.mediaviewer.impl.local.player.MediaPlayerControllerState
import io.element.android.libraries.textcomposer.TextComposerLinkDialog
import io.element.android.libraries.tubodymail.TuBodyMailCabinetSummary
import io.element.android.libraries.tubodyvpn.TuBodyVpnConnection
import io.element.android.wysiwyg.view.models.LinkAction

import kotlin.random.TextBlock
import kotlin.text.MediaPlayerControllerView

import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.ImmutableSet

import org.maplibre.compose.sources.GeoJsonSource
import org.maplibre.compose.style.LayerDefinition

// Restarts the composable selected by classId with the captured arguments.
class LayerKtLambda11 private constructor(val classId: Int,val arg0: Any?,val arg1: Any?,val arg2: Any?,val arg3: Any?,val arg4: Any?,val arg5: Any?,val intArg: Int) : Function2<Any?, Any?, Unit> {

/**
 * Selects branch 9 and reorders the lambdas: the two Function1 values go into arg1 and arg2 and
 * the two Function2 values go into arg3 and arg4. Branch 9 has to read them from those slots to
 * restore the caller's order for ActionListView.
 */
constructor(state: ActionListState,firstFunction: Function2<*, *, *>,secondFunction: Function2<*, *, *>,thirdFunction: Function1<*, *>,fourthFunction: Function1<*, *>,modifier: Modifier,intArg: Int) : this(9,state,thirdFunction,fourthFunction,firstFunction,secondFunction,modifier,intArg)

    /**
     * p1 must be the GapComposer in every branch. p2 is read only by branch 2, where it is cast to
     * Int, so every other branch ignores it.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        // classId is not validated. Any value outside 0..15 reaches the else branch. If classId
        // does not match the stored argument types, a ClassCastException is thrown at the first
        // cast that does not fit.
        when(classId) {
    0 -> {
val definition = arg0 as LayerDefinition
// Only the Map type is checked here; key and value types are erased and are not verified.
val map = arg1 as Map<*,*>
val source = arg2 as GeoJsonSource
val firstFunction = arg3 as Function2<*,*,*>
val secondFunction = arg4 as Function2<*,*,*>
val thirdFunction = arg5 as Function2<*,*,*>
// The stored integer is ORed with 1 before it goes through updateChangedFlags, so bit 0 is always
// set. For example, intArg 6 becomes 7, and intArg 7 stays 7.
val composer = p1 as GapComposer
LayerNode_nYkSgmE(
    definition,
    map,
    source,
    firstFunction,
    secondFunction,
    thirdFunction,
    composer,
        Updater.updateChangedFlags(intArg or 0b1)
)}
    1 -> {
val modifier = arg0 as Modifier
val horizontal = arg1 as Arrangement.Horizontal
val vertical = arg2 as Arrangement.Vertical
val verticalAlignment = arg3 as Alignment.Vertical
val overflow = arg4 as FlowRowOverflow
// The content slot must hold a ComposableLambdaImpl itself, not just any function, or this cast
// fails.
val content = arg5 as ComposableLambdaImpl
val composer = p1 as GapComposer
FlowRow(
    modifier,
    horizontal,
    vertical,
    verticalAlignment,
    overflow,
    content,
    composer,
        Updater.updateChangedFlags(intArg or 0b1)
)}
    2 -> {
val firstFunction = arg3 as Function2<*, *, *>
val impl = arg0 as ComposableLambdaImpl
val secondFunction = arg4 as Function2<*, *, *>
val thirdFunction = arg5 as Function2<*, *, *>
val insets = arg1 as MutableWindowInsets
val fourthFunction = arg2 as Function2<*, *, *>
val composer = p1 as GapComposer
// This is the only branch that uses the invoke flags, and it fails if p2 is not an Int.
val changed = p2 as Int
// Bit 0 of changed, and whether its low two bits differ from 0b10, are passed to shouldExecute.
// For changed = 2 this gives 0 and false; for changed = 3 it gives 1 and true.
if (composer.shouldExecute(changed and 0b1, (changed and 0b11) != 0b10)) {
    // Here intArg is a leading argument of ScaffoldLayout_FMILGgc rather than a source of flags,
    // and the flags argument is a literal 0.
    ScaffoldLayout_FMILGgc(
        intArg,
        firstFunction,
        impl,
        secondFunction,
        thirdFunction,
        insets,
        fourthFunction,
        composer,
        0
    )
} else {
    // Moves the composer past this group without laying out the scaffold.
    composer.skipToGroupEnd()
}
}
    3 -> {
val firstFunction = arg3 as Function2<*, *, *>
val impl = arg0 as ComposableLambdaImpl
val secondFunction = arg4 as Function2<*, *, *>
val thirdFunction = arg5 as Function2<*, *, *>
// Differs from branch 2 in three ways: it takes WindowInsets rather than MutableWindowInsets, it
// runs without a shouldExecute check, and its flags come from updateChangedFlags(1), so they never
// depend on intArg.
val insets = arg1 as WindowInsets
val fourthFunction = arg2 as Function2<*, *, *>
val composer = p1 as GapComposer
ScaffoldLayout_FMILGgc(
    intArg,
    firstFunction,
    impl,
    secondFunction,
    thirdFunction,
    insets,
    fourthFunction,
    composer,
    Updater.updateChangedFlags(1)
)}
    4 -> {
val impl = arg0 as ComposableLambdaImpl
// Only this slot is type-checked; because the type is nullable, a null value passes the cast.
val flag = arg2 as Boolean?
val composer = p1 as GapComposer
// Calls the stored lambda directly, passing arg1, arg3, arg4 and arg5 uncast. Unlike the other
// branches, it ORs the 1 after updateChangedFlags rather than before, so bit 0 is set on the
// result of, for example, updateChangedFlags(6).
impl.invoke(
    arg1,
    flag,
    arg3,
    arg4,
    arg5,
    composer,
        Updater.updateChangedFlags(intArg) or 0b1
)}
    5 -> {
// The cast requires the Empty subtype, so any other RoomListContentState fails here.
val state = arg0 as RoomListContentState.Empty
val firstFunction = arg1 as Function1<*, *>
val secondFunction = arg2 as Function0<*>
val thirdFunction = arg3 as Function0<*>
val fourthFunction = arg4 as Function0<*>
val modifier = arg5 as Modifier
val composer = p1 as GapComposer
EmptyView(
    state,
    firstFunction,
    secondFunction,
    thirdFunction,
    fourthFunction,
    modifier,
    composer,
        Updater.updateChangedFlags(intArg or 0b1)
)}
    6 -> {
val firstFunction = arg0 as Function1<*, *>
val secondFunction = arg1 as Function3<*, *, *, *>
val rootNodeLambda = arg2 as HomeFlowNodeRootNodeLambda
val modifier = arg3 as Modifier
val section = arg4 as PeopleSection
val thirdFunction = arg5 as androidx.compose.runtime.internal.ComposableLambda
val composer = p1 as GapComposer
PeopleView(
    firstFunction,
    secondFunction,
    rootNodeLambda,
    modifier,
    section,
    thirdFunction,
    composer,
        Updater.updateChangedFlags(intArg or 0b1)
)}
    7 -> {
val state = arg0 as ChooseAccountProviderState
val firstFunction = arg1 as Function0<*>
val secondFunction = arg2 as Function1<*, *>
val thirdFunction = arg3 as Function0<*>
val fourthFunction = arg4 as Function0<*>
val modifier = arg5 as Modifier
val composer = p1 as GapComposer
ChooseAccountProviderView(
    state,
    firstFunction,
    secondFunction,
    thirdFunction,
    fourthFunction,
    modifier,
    composer,
        Updater.updateChangedFlags(intArg or 0b1)
)}
    8 -> {
val state = arg0 as LoginWithClassicState
val firstFunction = arg1 as Function0<*>
val secondFunction = arg2 as Function1<*, *>
val thirdFunction = arg3 as Function0<*>
val fourthFunction = arg4 as Function0<*>
val modifier = arg5 as Modifier
val composer = p1 as GapComposer
LoginWithClassicView(
    state,
    firstFunction,
    secondFunction,
    thirdFunction,
    fourthFunction,
    modifier,
    composer,
        Updater.updateChangedFlags(intArg or 0b1)
)}
    9 -> {
val state = arg0 as ActionListState
// Reads arg3 and arg4 as the first two lambdas and arg1 and arg2 as the next two, undoing the
// reordering done by the branch 9 constructor.
val firstFunction = arg3 as Function2<*, *, *>
val secondFunction = arg4 as Function2<*, *, *>
val thirdFunction = arg1 as Function1<*, *>
val fourthFunction = arg2 as Function1<*, *>
val modifier = arg5 as Modifier
val composer = p1 as GapComposer
Trace.ActionListView(
    state,
    firstFunction,
    secondFunction,
    thirdFunction,
    fourthFunction,
    modifier,
    composer,
        Updater.updateChangedFlags(intArg or 0b1)
)}
    10 -> {
// The three String slots go to LegacyBackupCard in slot order arg0, arg4, arg5, with the image,
// accent and group slots between them.
val text = arg0 as String
val vector = arg1 as ImageVector
val accent = arg2 as AdminAccent
val group = arg3 as TuBodyAdminBackupGroup
val secondText = arg4 as String
val thirdText = arg5 as String
val composer = p1 as GapComposer
LegacyBackupCard(text,
    vector,
    accent,
    group,
    secondText,
    thirdText,
    composer,
        Updater.updateChangedFlags(intArg or 0b1)
)}
    11 -> {
// Branch 11 follows the same shape as the other view branches: typed slots first, then the
// composer and the flags derived from intArg.
val connection = arg0 as TuBodyVpnConnection
val summary = arg1 as TuBodyMailCabinetSummary
val firstFunction = arg2 as Function0<*>
val secondFunction = arg3 as Function0<*>
val thirdFunction = arg4 as Function0<*>
val modifier = arg5 as Modifier
val composer = p1 as GapComposer
BundleCompat.CabinetView(connection,
    summary,
    firstFunction,
    secondFunction,
    thirdFunction,
    modifier,
    composer,
        Updater.updateChangedFlags(intArg or 0b1)
)}
    12 -> {
// All three texts are non-null Strings, so a null in arg0, arg1 or arg2 fails the cast.
val text = arg0 as String
val secondText = arg1 as String
val thirdText = arg2 as String
val firstFunction = arg3 as Function0<*>
val secondFunction = arg4 as Function0<*>
val modifier = arg5 as Modifier
val composer = p1 as GapComposer
ActionableAnnouncement(text,
    secondText,
    thirdText,
    firstFunction,
    secondFunction,
    modifier,
    composer,
        Updater.updateChangedFlags(intArg or 0b1)
)}
    13 -> {
val state = arg0 as DefaultEmojiPickerState
val firstFunction = arg1 as Function1<*, *>
// Only the ImmutableSet type is checked, not its element type.
val set = arg2 as ImmutableSet<*>
val modifier = arg3 as Modifier
val secondFunction = arg4 as Function0<*>
val thirdFunction = arg5 as Function4<*, *, *, *, *>
val composer = p1 as GapComposer
EmojiPickerView(state,
    firstFunction,
    set,
    modifier,
    secondFunction,
    thirdFunction,
    composer,
        Updater.updateChangedFlags(intArg or 0b1)
)}
    14 -> {
val string = arg0 as AnnotatedString
// Only the ImmutableMap type is checked, not its key or value types.
val map = arg1 as ImmutableMap<*, *>
val style = arg2 as TextStyle
val context = arg3 as RenderContext
val modifier = arg4 as Modifier
val function = arg5 as Function1<*, *>
val composer = p1 as GapComposer
TextBlock(string,
    map,
    style,
    context,
    modifier,
    function,
    composer,
        Updater.updateChangedFlags(intArg or 0b1)
)}
    15 -> {
// The AudioFocus slot sits between the lambdas and the modifier and is passed in that same
// position.
val state = arg0 as MediaPlayerControllerState
val firstFunction = arg1 as Function0<*>
val secondFunction = arg2 as Function1<*, *>
val thirdFunction = arg3 as Function0<*>
val focus = arg4 as AudioFocus
val modifier = arg5 as Modifier
val composer = p1 as GapComposer
MediaPlayerControllerView(state,
    firstFunction,
    secondFunction,
    thirdFunction,
    focus,
    modifier,
    composer,
        Updater.updateChangedFlags(intArg or 0b1)
)}
        else -> {
// Reached by classId 16 and by any other value not listed above, including negative values.
val firstFunction = arg0 as Function0<*>
val action = arg1 as LinkAction
val secondFunction = arg2 as Function1<*, *>
val thirdFunction = arg3 as Function2<*, *, *>
val fourthFunction = arg4 as Function0<*>
val modifier = arg5 as Modifier
val composer = p1 as GapComposer
TextComposerLinkDialog(firstFunction,
    action,
    secondFunction,
    thirdFunction,
    fourthFunction,
    modifier,
    composer,
        Updater.updateChangedFlags(intArg or 0b1)
)}
}
}
/**
 * Selects branch 2. It stores impl in arg0, insets in arg1 and the fourth lambda in arg2, with the
 * first three lambdas in arg3 to arg5. intArg is kept as the leading argument of the scaffold
 * call.
 */
constructor(intArg: Int,firstFunction: Function2<*, *, *>,impl: ComposableLambdaImpl,secondFunction: Function2<*, *, *>,thirdFunction: Function2<*, *, *>,insets: MutableWindowInsets,fourthFunction: Function2<*, *, *>) : this(2,impl,insets,fourthFunction,firstFunction,secondFunction,thirdFunction,intArg)
/**
 * Selects branch 4, keeping the lambda to invoke in arg0 and its five arguments in the following
 * slots in call order.
 */
constructor(impl: ComposableLambdaImpl,arg1: Any?,flag: Boolean?,arg3: Any?,arg4: Any?,arg5: Any?,intArg: Int) : this(4,impl,arg1,flag,arg3,arg4,arg5,intArg)
/**
 * Selects branch 3 with the same slot layout as the branch 2 constructor. Its last Int parameter
 * has no slot to go into, and branch 3 builds its flags from the constant 1.
 */
constructor(intArg: Int,firstFunction: Function2<*, *, *>,impl: ComposableLambdaImpl,secondFunction: Function2<*, *, *>,thirdFunction: Function2<*, *, *>,insets: WindowInsets,fourthFunction: Function2<*, *, *>,ignoredFlags: Int) : this(3,impl,insets,fourthFunction,firstFunction,secondFunction,thirdFunction,intArg)
/**
 * General form for the remaining branches. Here the selector comes last, whereas the primary
 * constructor takes it first, and the six arguments are stored in the order given.
 */
constructor(arg0: Any?,arg1: Any?,arg2: Any?,arg3: Any?,arg4: Any?,arg5: Any?,intArg: Int,classId: Int) : this(classId,arg0,arg1,arg2,arg3,arg4,arg5,intArg)
}
