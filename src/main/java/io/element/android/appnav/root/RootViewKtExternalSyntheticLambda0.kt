/*
 * Holds up to four captured arguments plus a Compose changed mask and, when invoked with a
 * composer, makes one of thirty composable calls with them. A constructor picks the call by
 * setting the class id and writes its arguments into the slots f$0 to f$3 in an order tied to its
 * own signature. invoke later reads those same slots back with casts chosen by the id. The
 * constructor and the id passed to it must therefore agree on which slot holds which value, or a
 * cast in invoke throws ClassCastException. All fields are read-only after construction, so every
 * invoke repeats the same call with the same arguments.
 */
package io.element.android.appnav.root

import androidx.compose.material3.TooltipStateImpl
import androidx.compose.material3.internal.Icons
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.lifecycle.LifecycleOwner
import androidx.room.util.MissingKeyBackupView
import androidx.tracing.Trace
import androidx.work.Operation

import coil3.util.LinkNewDeviceRootView

import com.bumble.appyx.core.composable.ChildrenTransitionScope
import com.bumble.appyx.core.node.ParentNode

import io.element.android.call.impl.DefaultElementCallController
import io.element.android.call.ui.ElementCallOverlay
import io.element.android.call.ui.theme.ElementCallStyle
import io.element.android.features.createroom.impl.configureroom.ConfigureRoomState
import io.element.android.features.createroom.impl.configureroom.RoomAddress
import io.element.android.features.home.impl.HomeFlowNodeRootNodeItem
import io.element.android.features.home.impl.components.EmptyScaffold
import io.element.android.features.home.impl.people.CloseFriendsSection
import io.element.android.features.invite.api.acceptdecline.AcceptDeclineInviteState
import io.element.android.features.invite.impl.acceptdecline.DefaultAcceptDeclineInviteView
import io.element.android.features.invite.impl.declineandblock.DeclineAndBlockState
import io.element.android.features.invite.impl.declineandblock.DeclineAndBlockView
import io.element.android.features.linknewdevice.impl.screens.desktop.DesktopNoticeState
import io.element.android.features.linknewdevice.impl.screens.desktop.DesktopNoticeView
import io.element.android.features.linknewdevice.impl.screens.error.ErrorScreenType
import io.element.android.features.linknewdevice.impl.screens.root.LinkNewDeviceRootState
import io.element.android.features.lockscreen.impl.settings.LockScreenSettingsState
import io.element.android.features.lockscreen.impl.settings.LockScreenSettingsView
import io.element.android.features.login.impl.screens.classic.missingkeybackup.MissingKeyBackupState
import io.element.android.features.login.impl.screens.createaccount.TuBodyRegistrationState
import io.element.android.features.login.impl.screens.createaccount.TuBodyRegistrationView
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordState
import io.element.android.features.login.impl.screens.loginpassword.LoginPasswordView
import io.element.android.features.login.impl.screens.onboarding.AddOtherAccountScaffold
import io.element.android.features.messages.impl.messagecomposer.AttachmentsBottomSheet
import io.element.android.features.messages.impl.messagecomposer.MessageComposerState
import io.element.android.features.messages.impl.threads.list.ThreadsListState
import io.element.android.features.messages.impl.timeline.TimelineRoomInfo
import io.element.android.features.messages.impl.timeline.components.MessagesReactionButton
import io.element.android.features.messages.impl.timeline.components.MessagesReactionsButtonContent
import io.element.android.features.messages.impl.timeline.components.TimelineItemVirtualRow
import io.element.android.features.messages.impl.timeline.components.customreaction.CustomReactionState
import io.element.android.features.messages.impl.timeline.components.event.SingleItemLayout__MWkRNA
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.model.event.GalleryItem
import io.element.android.features.poll.impl.history.PollHistoryState
import io.element.android.features.preferences.impl.admin.AdminBanner
import io.element.android.features.preferences.impl.admin.AdminMeterRow
import io.element.android.features.preferences.impl.admin.AdminSearchField
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer

import kotlin.math.ThreadsListView
import kotlin.reflect.KClass
import kotlin.reflect.LifecycleStartEffect

import org.jsoup.helper.Validate
import org.slf4j.helpers.Util

// Shared recompose lambda: each constructor stores its captures in its own field order,
// and invoke dispatches on the class id.
class RootViewKtExternalSyntheticLambda0 : Function2<GapComposer, Int, Unit> {
    /**
     * Selects the branch in invoke: ids 0 to 28 each have their own branch, and any other value,
     * negative or larger, falls through to the else branch.
     */
    @JvmField val `$r8$classId`: Int
    /**
     * The slot that most layouts treat differently: it holds the trailing content lambda in
     * content-style branches, the second callback in state-plus-two-callbacks branches, or the
     * second string in the admin branches.
     */
    @JvmField val `f$3`: Any?
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?
    @JvmField val `f$2`: Any?
    @JvmField val `f$4`: Int

    /**
     * Fixes the id at 10, so an object built here can only reach
     * DefaultAcceptDeclineInviteView.Render. Parameters are nullable, but branch 10 casts every
     * slot to a non-null type, so a null view, state or callback fails at invoke rather than here.
     */
    constructor(
        view: DefaultAcceptDeclineInviteView?,
        state: AcceptDeclineInviteState?,
        firstCallback: Function1<*, *>?,
        secondCallback: Function1<*, *>?,
        changed: Int,
    ) {
        `$r8$classId` = 10
        `f$0` = view
        `f$1` = state
        `f$2` = firstCallback
        `f$3` = secondCallback
        // Stored as given; the low bit is added only when invoke runs, so the stored value can be
        // reused unchanged on each call.
        `f$4` = changed
    }

    /**
     * Casts to generic function types check only the raw interface at runtime, so a lambda with
     * the wrong parameter types passes the cast and fails only when it is eventually called.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: GapComposer, changed: Int) {
        // Each branch casts the slots it needs, then calls its target with the composer and a
        // flags value built from f$4.
        when (`$r8$classId`) {
            0 -> {
                val state = `f$0` as RootState
                val callback = `f$1` as Function0<Unit>
                val modifier = `f$2` as Modifier
                val content = `f$3` as ComposableLambdaImpl
                // The low bit of the stored mask is set before conversion; for example a stored
                // f$4 of 6 becomes 6 or 1 = 7, and a stored 7 stays 7.
                Trace.RootView(state, callback, modifier, content, composer, Updater.updateChangedFlags(`f$4` or 1))
            }
            1 -> {
                val tooltipState = `f$0` as TooltipStateImpl
                val anchorState = `f$1` as MutableState<Boolean>
                val modifier = `f$2` as Modifier
                val content = `f$3` as ComposableLambdaImpl
                Icons.Filled.WrappedAnchor(tooltipState, anchorState, modifier, content, composer,
                    Updater.updateChangedFlags(`f$4` or 1))
            }
            2 -> {
                val content = `f$3` as ComposableLambdaImpl
                val flags = Updater.updateChangedFlags(`f$4`) or 1
                // The other three slots are passed to the lambda uncast, so their types are only
                // checked inside the content lambda itself.
                content.invoke(`f$0`, `f$1`, `f$2`, composer, flags)
            }
            3 -> {
                // The nullable cast lets a null f$0 through here, while the owner and effect casts
                // below require non-null values.
                val enabled = `f$0` as Boolean?
                val owner = `f$2` as LifecycleOwner
                val effect = `f$3` as Function1<Any?, Unit>
                val flags = Updater.updateChangedFlags(`f$4` or 1)
                // f$1 is handed over without a cast, so any value, including null, reaches the
                // effect call.
                LifecycleStartEffect(enabled, `f$1`, owner, effect, composer, flags)
            }
            4 -> {
                val scope = `f$0` as ChildrenTransitionScope<*, *>
                val node = `f$1` as ParentNode<*>
                val navTargetClass = `f$2` as KClass<*>
                val content = `f$3` as ComposableLambdaImpl
                // Called as an extension on the scope taken from f$0, with the node and the nav
                // target class as its leading arguments.
                scope._children(node, navTargetClass, content, composer, Updater.updateChangedFlags(`f$4` or 1))
            }
            5 -> {
                val controller = `f$0` as DefaultElementCallController
                // Slot order and argument order differ here: the modifier comes from f$2 and is
                // passed second, the style from f$1 is passed third.
                val modifier = `f$2` as Modifier
                val style = `f$1` as ElementCallStyle
                val content = `f$3` as ComposableLambdaImpl
                ElementCallOverlay(controller, modifier, style, content, composer,
                    Updater.updateChangedFlags(`f$4` or 1))
            }
            6 -> {
                val state = `f$0` as ConfigureRoomState
                val firstCallback = `f$1` as Function0<Unit>
                val secondCallback = `f$3` as Function1<Any?, Unit>
                val modifier = `f$2` as Modifier
                RoomAddress.ConfigureRoomView(state, firstCallback, secondCallback, modifier, composer,
                    Updater.updateChangedFlags(`f$4` or 1))
            }
            7 -> {
                val first = `f$0` as String
                val second = `f$1` as String
                val modifier = `f$2` as Modifier
                val content = `f$3` as ComposableLambdaImpl
                EmptyScaffold(first, second, modifier, content, composer, Updater.updateChangedFlags(`f$4` or 1))
            }
            8 -> {
                val firstCallback = `f$0` as Function1<Any?, Unit>
                val secondCallback = `f$1` as Function0<Unit>
                // The item rather than a callback sits in f$3, so the modifier still comes from
                // f$2 but the third argument is the item.
                val item = `f$3` as HomeFlowNodeRootNodeItem
                val modifier = `f$2` as Modifier
                CloseFriendsSection(firstCallback, secondCallback, item, modifier, composer,
                    Updater.updateChangedFlags(`f$4` or 1))
            }
            9 -> {
                val state = `f$0` as AcceptDeclineInviteState
                val firstCallback = `f$1` as Function1<Any?, Unit>
                val secondCallback = `f$3` as Function1<Any?, Unit>
                val modifier = `f$2` as Modifier
                Util.AcceptDeclineInviteView(state, firstCallback, secondCallback, modifier, composer,
                    Updater.updateChangedFlags(`f$4` or 1))
            }
            10 -> {
                val view = `f$0` as DefaultAcceptDeclineInviteView
                val state = `f$1` as AcceptDeclineInviteState
                val firstCallback = `f$2` as Function1<Any?, Unit>
                val secondCallback = `f$3` as Function1<Any?, Unit>
                view.Render(state, firstCallback, secondCallback, composer, Updater.updateChangedFlags(`f$4` or 1))
            }
            11 -> {
                val state = `f$0` as DeclineAndBlockState
                val firstCallback = `f$1` as Function0<Unit>
                val secondCallback = `f$3` as Function0<Unit>
                val modifier = `f$2` as Modifier
                DeclineAndBlockView(state, firstCallback, secondCallback, modifier, composer,
                    Updater.updateChangedFlags(`f$4` or 1))
            }
            12 -> {
                val state = `f$0` as DesktopNoticeState
                val firstCallback = `f$1` as Function0<Unit>
                val secondCallback = `f$3` as Function0<Unit>
                val modifier = `f$2` as Modifier
                DesktopNoticeView(state, firstCallback, secondCallback, modifier, composer,
                    Updater.updateChangedFlags(`f$4` or 1))
            }
            13 -> {
                val type = `f$0` as ErrorScreenType
                val firstCallback = `f$1` as Function0<Unit>
                val secondCallback = `f$3` as Function0<Unit>
                val modifier = `f$2` as Modifier
                Operation.State.ErrorView(type, firstCallback, secondCallback, modifier, composer,
                    Updater.updateChangedFlags(`f$4` or 1))
            }
            14 -> {
                val state = `f$0` as LinkNewDeviceRootState
                val firstCallback = `f$1` as Function0<Unit>
                // The second callback here takes one argument, while the first is a no-argument
                // callback; swapping them at construction would pass both casts and fail only when
                // called.
                val secondCallback = `f$3` as Function1<Any?, Unit>
                val modifier = `f$2` as Modifier
                LinkNewDeviceRootView(state, firstCallback, secondCallback, modifier, composer,
                    Updater.updateChangedFlags(`f$4` or 1))
            }
            15 -> {
                val state = `f$0` as LockScreenSettingsState
                val firstCallback = `f$1` as Function0<Unit>
                val secondCallback = `f$3` as Function0<Unit>
                val modifier = `f$2` as Modifier
                LockScreenSettingsView(state, firstCallback, secondCallback, modifier, composer,
                    Updater.updateChangedFlags(`f$4` or 1))
            }
            16 -> {
                val state = `f$0` as MissingKeyBackupState
                val firstCallback = `f$1` as Function0<Unit>
                val secondCallback = `f$3` as Function0<Unit>
                val modifier = `f$2` as Modifier
                MissingKeyBackupView(state, firstCallback, secondCallback, modifier, composer,
                    Updater.updateChangedFlags(`f$4` or 1))
            }
            17 -> {
                val state = `f$0` as TuBodyRegistrationState
                val firstCallback = `f$1` as Function0<Unit>
                val secondCallback = `f$3` as Function0<Unit>
                val modifier = `f$2` as Modifier
                TuBodyRegistrationView(state, firstCallback, secondCallback, modifier, composer,
                    Updater.updateChangedFlags(`f$4` or 1))
            }
            18 -> {
                val state = `f$0` as LoginPasswordState
                val firstCallback = `f$1` as Function0<Unit>
                // Unlike the neighbouring login branches, the modifier is passed third and the
                // callback from f$3 is passed last, though the slots hold the same kinds of
                // values.
                val modifier = `f$2` as Modifier
                val secondCallback = `f$3` as Function0<Unit>
                LoginPasswordView(state, firstCallback, modifier, secondCallback, composer,
                    Updater.updateChangedFlags(`f$4` or 1))
            }
            19 -> {
                // The lambda in f$3 is passed first and the one in f$0 second, so both slots must
                // hold composable lambdas.
                val firstContent = `f$3` as ComposableLambdaImpl
                val secondContent = `f$0` as ComposableLambdaImpl
                val callback = `f$1` as Function0<Unit>
                val modifier = `f$2` as Modifier
                AddOtherAccountScaffold(firstContent, secondContent, callback, modifier, composer,
                    Updater.updateChangedFlags(`f$4` or 1))
            }
            20 -> {
                val state = `f$0` as MessageComposerState
                val firstCallback = `f$1` as Function0<Unit>
                val secondCallback = `f$3` as Function0<Unit>
                val modifier = `f$2` as Modifier
                AttachmentsBottomSheet(state, firstCallback, secondCallback, modifier, composer,
                    Updater.updateChangedFlags(`f$4` or 1))
            }
            21 -> {
                val state = `f$0` as ThreadsListState
                // Branches 21 and 26 pass the one-argument callback from f$3 before the
                // no-argument callback from f$1.
                val firstCallback = `f$3` as Function1<Any?, Unit>
                val secondCallback = `f$1` as Function0<Unit>
                val modifier = `f$2` as Modifier
                ThreadsListView(state, firstCallback, secondCallback, modifier, composer,
                    Updater.updateChangedFlags(`f$4` or 1))
            }
            22 -> {
                val firstCallback = `f$1` as Function0<Unit>
                val secondCallback = `f$0` as Function0<Unit>
                val content = `f$3` as MessagesReactionsButtonContent
                val modifier = `f$2` as Modifier
                MessagesReactionButton(firstCallback, secondCallback, content, modifier, composer,
                    Updater.updateChangedFlags(`f$4` or 1))
            }
            23 -> {
                // Only the Virtual subtype is accepted; any other timeline item in f$0 makes this
                // cast throw.
                val virtualItem = `f$0` as TimelineItem.Virtual
                val roomInfo = `f$1` as TimelineRoomInfo
                val callback = `f$3` as Function1<Any?, Unit>
                val modifier = `f$2` as Modifier
                TimelineItemVirtualRow(virtualItem, roomInfo, callback, modifier, composer,
                    Updater.updateChangedFlags(`f$4` or 1))
            }
            24 -> {
                val state = `f$0` as CustomReactionState
                // The callback takes two arguments, unlike the one- and no-argument callbacks
                // elsewhere.
                val callback = `f$1` as Function2<Any?, Any?, Unit>
                val renderer = `f$3` as DefaultEmojiPickerRenderer
                val modifier = `f$2` as Modifier
                Operation.State.CustomReactionBottomSheet(state, callback, renderer, modifier, composer,
                    Updater.updateChangedFlags(`f$4` or 1))
            }
            25 -> {
                val text = `f$0` as String
                // This branch takes no modifier; f$2 holds the gallery item, and both callbacks
                // come from f$1 and f$3.
                val item = `f$2` as GalleryItem
                val firstCallback = `f$1` as Function0<Unit>
                val secondCallback = `f$3` as Function0<Unit>
                SingleItemLayout__MWkRNA(text, item, firstCallback, secondCallback, composer,
                    Updater.updateChangedFlags(`f$4` or 1))
            }
            26 -> {
                val state = `f$0` as PollHistoryState
                val firstCallback = `f$3` as Function1<Any?, Unit>
                val secondCallback = `f$1` as Function0<Unit>
                val modifier = `f$2` as Modifier
                Validate.PollHistoryView(state, firstCallback, secondCallback, modifier, composer,
                    Updater.updateChangedFlags(`f$4` or 1))
            }
            27 -> {
                // The callback from f$1 is passed between the two strings, while the second string
                // is read from f$3.
                val first = `f$0` as String
                val callback = `f$1` as Function1<Any?, Unit>
                val second = `f$3` as String
                val modifier = `f$2` as Modifier
                AdminSearchField(first, callback, second, modifier, composer,
                    Updater.updateChangedFlags(`f$4` or 1))
            }
            28 -> {
                val first = `f$0` as String
                val second = `f$3` as String
                val callback = `f$1` as Function0<Unit>
                val modifier = `f$2` as Modifier
                AdminBanner(first, second, callback, modifier, composer, Updater.updateChangedFlags(`f$4` or 1))
            }
            else -> {
                // Reached for id 29 and for any other id outside 0 to 28; the nullable Float cast
                // accepts a null value from f$3.
                val first = `f$0` as String
                val second = `f$1` as String
                val value = `f$3` as Float?
                val modifier = `f$2` as Modifier
                AdminMeterRow(first, second, value, modifier, composer, Updater.updateChangedFlags(`f$4` or 1))
            }
        }
    }

    /**
     * Content-first layout: the lambda goes into f$3 and the next three arguments fill f$0, f$1,
     * f$2 in order. For example, (content, state, callback, modifier, 6, 0) yields f$0 = state,
     * f$1 = callback, f$2 = modifier, f$3 = content, which is what branch 0 reads.
     */
    constructor(
        content: ComposableLambdaImpl?,
        first: Any?,
        second: Any?,
        third: Any?,
        changed: Int,
        classId: Int,
    ) {
        `$r8$classId` = classId
        `f$3` = content
        `f$0` = first
        `f$1` = second
        `f$2` = third
        `f$4` = changed
    }

    /**
     * Modifier layout: the third argument goes to f$3 and the modifier to f$2, matching the
     * branches that read the modifier from f$2 and a second callback from f$3.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        modifier: Modifier?,
        changed: Int,
        classId: Int,
    ) {
        `$r8$classId` = classId
        `f$0` = first
        `f$1` = second
        `f$3` = third
        `f$2` = modifier
        `f$4` = changed
    }

    /**
     * Straight layout: arguments land in f$0 to f$3 in the order given, as branches 3, 10 and 25
     * read them.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        function: Function<*>?,
        changed: Int,
        classId: Int,
    ) {
        `$r8$classId` = classId
        `f$0` = first
        `f$1` = second
        `f$2` = third
        `f$3` = function
        `f$4` = changed
    }

    /**
     * Stores the second argument in f$2 and the third in f$1. For example, (controller, modifier,
     * style, content, 0, 5, true) puts the modifier in f$2 and the style in f$1, the slots branch
     * 5 reads.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        function: Function<*>?,
        changed: Int,
        classId: Int,
        swapped: Boolean,
    ) {
        `$r8$classId` = classId
        `f$0` = first
        `f$2` = second
        `f$1` = third
        `f$3` = function
        `f$4` = changed
    }

    /**
     * Puts the second argument in f$3 and the callback in f$1, so for id 28 the two strings and
     * the callback end up where that branch reads them.
     */
    constructor(
        first: Any?,
        second: Any?,
        callback: Function0<*>?,
        modifier: Modifier?,
        changed: Int,
        classId: Int,
    ) {
        `$r8$classId` = classId
        `f$0` = first
        `f$3` = second
        `f$1` = callback
        `f$2` = modifier
        `f$4` = changed
    }

    /**
     * Fixes the id at 22; callbacks are stored crosswise, first into f$1 and second into f$0, the
     * reverse of the slot order that branch 22 reads back.
     */
    constructor(
        firstCallback: Function0<*>?,
        secondCallback: Function0<*>?,
        content: MessagesReactionsButtonContent?,
        modifier: Modifier?,
        changed: Int,
    ) {
        `$r8$classId` = 22
        `f$1` = firstCallback
        `f$0` = secondCallback
        `f$3` = content
        `f$2` = modifier
        `f$4` = changed
    }
}
