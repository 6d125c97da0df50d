/*
 * Packs the arguments for one of thirteen composable calls into a single Function2 object and
 * replays that call when Compose invokes it with a composer and a changed mask. Each constructor
 * stores an id in `$r8$classId` and spreads its arguments over the slots `f$0` to `f$5` and the
 * Boolean `f$3`. invoke switches on that id, casts each slot back to the type its branch expects
 * and forwards the values to the matching composable. invoke reads the slots only by position, so
 * a value must be built through a constructor whose slot layout fits its id.
 */
package io.element.android.features.joinroom.impl

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.plus
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.`CoreTextFieldKt$$ExternalSyntheticLambda6`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.room.util.RoomAddressField
import io.element.android.features.createroom.impl.configureroom.RoomAddress
import io.element.android.features.messages.impl.pinned.list.PinnedMessagesListState
import io.element.android.features.messages.impl.topbars.ThreadTopBar
import io.element.android.features.preferences.impl.mail.InboxHeader
import io.element.android.features.roomdetails.impl.members.RoomMemberList
import io.element.android.features.roomdetails.impl.members.SelectedSection
import io.element.android.features.space.impl.settings.SpaceInfoSection_XAQTyuk
import io.element.android.features.startchat.impl.joinbyaddress.RoomAddressState
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.designsystem.atomic.pages.HeaderFooterLayout
import io.element.android.libraries.designsystem.components.ProgressDialogContent
import io.element.android.libraries.designsystem.components.ProgressDialogType
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.matrix.api.core.RoomIdOrAlias
import io.element.android.libraries.matrix.ui.components.switchaccount.AccountSwitchSection
import io.element.android.libraries.mediaviewer.impl.gallery.ui.GalleryFileListItemContent
import io.element.android.libraries.roomselect.impl.RoomSelectNodeExternalSyntheticLambda0
import io.element.android.libraries.textcomposer.components.FormattingOptionState
import kotlinx.collections.immutable.ImmutableList
import kotlin.math.LazyColumn
import kotlin.text.FormattingOption
import kotlin.text.getLazyColumnContentPadding

// Shared composable lambda; the class id selects which composable is invoked with the captured values.
@Suppress("UNCHECKED_CAST")
class JoinRoomViewKtExternalSyntheticLambda37 : Function2<Any?, Any?, Any?> {
    /**
     * Chooses the branch in invoke. Most constructors fix it, but the two that take a classId
     * argument store whatever id the caller passes.
     */
    @JvmField val `$r8$classId`: Int
    /**
     * Last positional slot. It holds a Modifier for ids 0, 1, 3, 7, 8, 9, 10 and the default
     * branch, but a callback for ids 2, 4, 5, 6 and 11.
     */
    @JvmField val `f$5`: Any?
    @JvmField val `f$2`: Any?
    @JvmField val `f$3`: Boolean
    /**
     * Every branch reads this slot, as a room id or alias, a state, a text, a list or a callback,
     * depending on the id.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?
    @JvmField val `f$4`: Any?

    constructor(modifier: Modifier, text: String, enabled: Boolean, onClick: Function0<Unit>, content: Function2<Any?, Any?, Unit>, indeterminate: ProgressDialogType.Indeterminate) {
        this.`$r8$classId` = 9
        this.`f$5` = modifier
        this.`f$2` = text
        this.`f$3` = enabled
        this.`f$0` = onClick
        this.`f$1` = content
        this.`f$4` = indeterminate
    }

    /**
     * composerObject must be a GapComposer, and in branches 2 and 9 changedObject must be an Int.
     * Otherwise the casts throw ClassCastException. Every branch returns Unit.
     */
    override fun invoke(composerObject: Any?, changedObject: Any?): Any? {
        val classId = `$r8$classId`
        // Used only in branch 9, as the false outcome of the skip test.
        val z = false
        val unit = Unit
        val captured5 = `f$5`
        val captured2 = `f$2`
        val captured4 = `f$4`
        val captured1 = `f$1`
        val captured0 = `f$0`
        when (classId) {
            0 -> {
                val alias = captured0 as RoomIdOrAlias
                val state = captured1 as ContentState
                val text = captured2 as String
                val callback = captured4 as Function1<Any?, Unit>
                val modifier = captured5 as Modifier
                val composer = composerObject as GapComposer
                // Every branch except 2 and 9 ignores the incoming changedObject. It passes a mask
                // derived from a constant instead, which is 1 here.
                val updateChangedFlags = Updater.updateChangedFlags(1)
                // Argument order differs from slot order: the Boolean `f$3` goes fourth, between
                // the text and the callback.
                JoinRoomContent(alias, state, text, `f$3`, callback, modifier, composer, updateChangedFlags)
                return unit
            }
            1 -> {
                val text = captured2 as String
                val secondText = captured0 as String
                val onClick = captured1 as Function0<Unit>
                val callback = captured4 as Function1<Any?, Unit>
                val modifier = captured5 as Modifier
                val composer = composerObject as GapComposer
                val updateChangedFlags = Updater.updateChangedFlags(196609)
                // Unlike branch 0, the Boolean leads the argument list, and `f$0` holds the second
                // String rather than the first.
                RoomAddress.RoomNameWithAvatar(`f$3`, text, secondText, onClick, callback, modifier, composer, updateChangedFlags)
                return unit
            }
            2 -> {
                val filled = captured0 as PinnedMessagesListState.Filled
                val firstCallback = captured4 as Function1<Any?, Unit>
                val secondCallback = captured1 as Function1<Any?, Unit>
                val thirdCallback = captured2 as Function1<Any?, Unit>
                val contentCallback = captured5 as Function2<Any?, Any?, Unit>
                val composer = composerObject as GapComposer
                val intValue = changedObject as Int
                // The low bit of the mask goes in as the first argument and the low two bits
                // decide the second. A mask of 2 yields 0 and false, and a mask of 3 yields 1 and
                // true. When shouldExecute returns false, the group is skipped.
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val modifier = Modifier.fillMaxSize(1.0f)
                    // Scroll state starts at item index 0 and is remembered across recompositions,
                    // so the list keeps its position when this branch reruns.
                    val state = rememberLazyListState(0, composer, 3)
                    val lazyColumnContentPadding = getLazyColumnContentPadding(composer)
                    val padding = PaddingValues(vertical = 8.dp)
                    // Adds 8 dp to the top and bottom of the shared list padding. For example, a
                    // top of 16 dp becomes 24 dp, while the start and end stay as they were.
                    val contentPadding = lazyColumnContentPadding.plus(padding)
                    val changed = composer.changed(filled)
                    val flag = `f$3`
                    // Uses non-short-circuit `or` so that every composer.changed call runs on
                    // every pass. Each call reads the composer's next slot, and skipping some
                    // would put later reads out of step.
                    val anyChanged = changed or composer.changed(flag) or composer.changed(firstCallback) or
                        composer.changed(secondCallback) or composer.changed(thirdCallback) or
                        composer.changed(contentCallback)
                    var remembered = composer.rememberedValue()
                    // The item-content lambda is rebuilt only when a captured value changed or
                    // nothing has been remembered yet (Composer.Empty). Otherwise the stored
                    // instance is reused, so LazyColumn receives the same object.
                    if (anyChanged || remembered === Composer.Empty) {
                        // Captures the same six values under tag 2 to build the list's item
                        // content.
                        val lambda = `CoreTextFieldKt$$ExternalSyntheticLambda6`(
                            filled, flag, firstCallback, secondCallback, thirdCallback, contentCallback, 2
                        )
                        composer.updateRememberedValue(lambda)
                        remembered = lambda
                    }
                    // Passes the remembered lambda as the item content. The trailing 3072 and 496
                    // are fixed masks, not derived from the incoming one.
                    LazyColumn(modifier, state, contentPadding, true, null, null, null, false, null,
                        remembered as Function1<Any?, Unit>, composer, 3072, 496)
                } else {
                    // Nothing changed and skipping is allowed, so the previously emitted list is
                    // kept.
                    composer.skipToGroupEnd()
                }
                return unit
            }
            3 -> {
                val text = captured2 as String
                val data = captured0 as AvatarData
                // The cast checks only that the value is an ImmutableList; the element type is not
                // checked.
                val list = captured1 as ImmutableList<*>
                val onClick = captured4 as Function0<Unit>
                val modifier = captured5 as Modifier
                val composer = composerObject as GapComposer
                val updateChangedFlags = Updater.updateChangedFlags(1)
                ThreadTopBar(text, data, list, `f$3`, onClick, modifier, composer, updateChangedFlags)
                return unit
            }
            4 -> {
                val text = captured2 as String
                val firstAction = captured0 as Function0<Unit>
                val secondAction = captured1 as Function0<Unit>
                val thirdAction = captured4 as Function0<Unit>
                val fourthAction = captured5 as Function0<Unit>
                val composer = composerObject as GapComposer
                val updateChangedFlags = Updater.updateChangedFlags(24577)
                // All four handlers are Function0, so swapping their slots in the id 4 constructor
                // would rewire the buttons without any cast failing.
                InboxHeader(text, `f$3`, firstAction, secondAction, thirdAction, fourthAction, composer, updateChangedFlags)
                return unit
            }
            5 -> {
                // Only the outer AsyncData type is checked here, not its payload.
                val data = captured0 as AsyncData<*>
                val section = captured1 as SelectedSection
                val text = captured2 as String
                val firstCallback = captured4 as Function1<Any?, Unit>
                val secondCallback = captured5 as Function1<Any?, Unit>
                val composer = composerObject as GapComposer
                val updateChangedFlags = Updater.updateChangedFlags(1)
                RoomMemberList(data, section, `f$3`, text, firstCallback, secondCallback, composer, updateChangedFlags)
                return unit
            }
            6 -> {
                // Four Strings share these slots, so a mix-up in their order in the id 6
                // constructor would pass the casts unnoticed.
                val firstText = captured2 as String
                val secondText = captured0 as String
                val thirdText = captured1 as String
                val fourthText = captured4 as String
                val onClick = captured5 as Function0<Unit>
                val composer = composerObject as GapComposer
                val updateChangedFlags = Updater.updateChangedFlags(1)
                SpaceInfoSection_XAQTyuk(firstText, secondText, thirdText, fourthText, `f$3`, onClick, composer, updateChangedFlags)
                return unit
            }
            7 -> {
                val text = captured2 as String
                val state = captured0 as RoomAddressState
                val callback = captured4 as Function1<Any?, Unit>
                // Here `f$1` is read as a Function0, whereas branch 0 reads the same slot as a
                // ContentState.
                val onClick = captured1 as Function0<Unit>
                val modifier = captured5 as Modifier
                val composer = composerObject as GapComposer
                val updateChangedFlags = Updater.updateChangedFlags(1)
                RoomAddressField(text, state, `f$3`, callback, onClick, modifier, composer, updateChangedFlags)
                return unit
            }
            8 -> {
                val header = captured0 as Function2<Any?, Any?, Unit>
                // The slot must hold the concrete ComposableLambdaImpl, not just any Function2, or
                // the cast throws.
                val impl = captured1 as ComposableLambdaImpl
                val values = captured2 as PaddingValues
                val modifier = captured5 as Modifier
                val footer = captured4 as Function2<Any?, Any?, Unit>
                val composer = composerObject as GapComposer
                val updateChangedFlags = Updater.updateChangedFlags(49)
                HeaderFooterLayout(header, impl, `f$3`, values, modifier, footer, composer, updateChangedFlags)
                return unit
            }
            9 -> {
                val modifier = captured5 as Modifier
                val text = captured2 as String
                val onClick = captured0 as Function0<Unit>
                val content = captured1 as Function2<Any?, Any?, Unit>
                val indeterminate = captured4 as ProgressDialogType.Indeterminate
                val composer = composerObject as GapComposer
                val intValue = changedObject as Int
                // Same skip test as branch 2: `z` supplies false when the low two bits of the mask
                // equal 2.
                if (composer.shouldExecute(intValue and 1, if ((intValue and 3) != 2) true else z)) {
                    // Wraps the indeterminate dialog type in a composable lambda built with tag
                    // 14. It is remembered under a fixed key, so the same instance is kept across
                    // recompositions.
                    val impl = rememberComposableLambda(
                        -1442521140, true,
                        RoomSelectNodeExternalSyntheticLambda0(14, indeterminate), composer
                    )
                    // The remembered lambda goes fifth, ahead of the captured content. 24576 and 0
                    // are fixed masks.
                    ProgressDialogContent(modifier, text, `f$3`, onClick, impl, content, composer, 24576, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            10 -> {
                // Uses the layout of the constructor that takes a classId: the first value in
                // `f$0`, an action in `f$1`, a callback in `f$4` and a modifier in `f$5`.
                val list = captured0 as ImmutableList<*>
                val firstAction = captured1 as Function0<Unit>
                val callback = captured4 as Function1<Any?, Unit>
                val secondAction = captured2 as Function0<Unit>
                val modifier = captured5 as Modifier
                val composer = composerObject as GapComposer
                val updateChangedFlags = Updater.updateChangedFlags(196993)
                AccountSwitchSection(list, `f$3`, firstAction, callback, secondAction, modifier, composer, updateChangedFlags)
                return unit
            }
            11 -> {
                val text = captured2 as String
                val secondText = captured0 as String
                val vector = captured1 as ImageVector
                val firstAction = captured4 as Function0<Unit>
                val secondAction = captured5 as Function0<Unit>
                val composer = composerObject as GapComposer
                val updateChangedFlags = Updater.updateChangedFlags(1)
                GalleryFileListItemContent(text, secondText, vector, `f$3`, firstAction, secondAction, composer, updateChangedFlags)
                return unit
            }
            else -> {
                // Reached for every id outside 0 to 11, negative ones included. If the slots were
                // filled for another layout, these casts throw ClassCastException.
                val state = captured0 as FormattingOptionState
                val onClick = captured1 as Function0<Unit>
                val vector = captured4 as ImageVector
                val text = captured2 as String
                val modifier = captured5 as Modifier
                val composer = composerObject as GapComposer
                val updateChangedFlags = Updater.updateChangedFlags(49)
                FormattingOption(state, `f$3`, onClick, vector, text, modifier, composer, updateChangedFlags)
                return unit
            }
        }
    }

    /**
     * Layout for branch 2: the list state goes in `f$0` and the three Function1 callbacks in
     * `f$4`, `f$1` and `f$2`, the order in which that branch hands them on.
     */
    constructor(pinnedMessageState: PinnedMessagesListState.Filled, flag: Boolean, firstCallback: Function1<Any?, Unit>, secondCallback: Function1<Any?, Unit>, thirdCallback: Function1<Any?, Unit>, contentCallback: Function2<Any?, Any?, Unit>) {
        this.`$r8$classId` = 2
        this.`f$0` = pinnedMessageState
        this.`f$3` = flag
        this.`f$4` = firstCallback
        this.`f$1` = secondCallback
        this.`f$2` = thirdCallback
        this.`f$5` = contentCallback
    }

    /**
     * Layout for branch 5: the data goes in `f$0`, the section in `f$1` and the two Function1
     * callbacks in `f$4` and `f$5`.
     */
    constructor(data: AsyncData<*>, section: SelectedSection, flag: Boolean, text: String, firstCallback: Function1<Any?, Unit>, secondCallback: Function1<Any?, Unit>, changed: Int) {
        this.`$r8$classId` = 5
        this.`f$0` = data
        this.`f$1` = section
        this.`f$3` = flag
        this.`f$2` = text
        this.`f$4` = firstCallback
        this.`f$5` = secondCallback
    }

    /**
     * Layout for branch 0, where the slots follow the argument order except that the callback goes
     * in `f$4`.
     */
    constructor(roomIdOrAlias: RoomIdOrAlias, contentState: ContentState, text: String, flag: Boolean, callback: Function1<Any?, Unit>, modifier: Modifier, changed: Int) {
        this.`$r8$classId` = 0
        this.`f$0` = roomIdOrAlias
        this.`f$1` = contentState
        this.`f$2` = text
        this.`f$3` = flag
        this.`f$4` = callback
        this.`f$5` = modifier
    }

    /**
     * The caller picks the id. The layout fits branch 10 and the default branch, which read `f$1`
     * as an action and `f$5` as a modifier.
     */
    constructor(first: Any?, flag: Boolean, action: Function0<Unit>, second: Any?, third: Any?, modifier: Modifier, changed: Int, classId: Int) {
        this.`$r8$classId` = classId
        this.`f$0` = first
        this.`f$3` = flag
        this.`f$1` = action
        this.`f$4` = second
        this.`f$2` = third
        this.`f$5` = modifier
    }

    /**
     * Layout for branch 7: the state goes in `f$0`, the action in `f$1` and the text in `f$2`.
     */
    constructor(text: String, state: RoomAddressState, flag: Boolean, callback: Function1<Any?, Unit>, action: Function0<Unit>, modifier: Modifier, changed: Int) {
        this.`$r8$classId` = 7
        this.`f$2` = text
        this.`f$0` = state
        this.`f$3` = flag
        this.`f$4` = callback
        this.`f$1` = action
        this.`f$5` = modifier
    }

    /**
     * The caller picks the id. The layout fits branches 3 and 11, which read the text from `f$2`
     * and an action from `f$4`.
     */
    constructor(text: String, first: Any?, second: Any?, flag: Boolean, action: Function0<Unit>, third: Any?, changed: Int, classId: Int) {
        this.`$r8$classId` = classId
        this.`f$2` = text
        this.`f$0` = first
        this.`f$1` = second
        this.`f$3` = flag
        this.`f$4` = action
        this.`f$5` = third
    }

    /**
     * Layout for branch 6: the first text goes in `f$2` and the rest in `f$0`, `f$1` and `f$4`,
     * with the action in `f$5`.
     */
    constructor(firstText: String, secondText: String, thirdText: String, fourthText: String, flag: Boolean, action: Function0<Unit>, changed: Int) {
        this.`$r8$classId` = 6
        this.`f$2` = firstText
        this.`f$0` = secondText
        this.`f$1` = thirdText
        this.`f$4` = fourthText
        this.`f$3` = flag
        this.`f$5` = action
    }

    /**
     * Layout for branch 4: the handlers go in `f$0`, `f$1`, `f$4` and `f$5`, the order in which
     * branch 4 passes them on.
     */
    constructor(text: String, flag: Boolean, firstAction: Function0<Unit>, secondAction: Function0<Unit>, thirdAction: Function0<Unit>, fourthAction: Function0<Unit>, changed: Int) {
        this.`$r8$classId` = 4
        this.`f$2` = text
        this.`f$3` = flag
        this.`f$0` = firstAction
        this.`f$1` = secondAction
        this.`f$4` = thirdAction
        this.`f$5` = fourthAction
    }

    /**
     * Layout for branch 8: the header goes in `f$0`, the body lambda in `f$1`, the padding in
     * `f$2` and the footer in `f$4`.
     */
    constructor(header: Function2<Any?, Any?, Unit>, impl: ComposableLambdaImpl, flag: Boolean, values: PaddingValues, modifier: Modifier, footer: Function2<Any?, Any?, Unit>, changed: Int) {
        this.`$r8$classId` = 8
        this.`f$0` = header
        this.`f$1` = impl
        this.`f$3` = flag
        this.`f$2` = values
        this.`f$5` = modifier
        this.`f$4` = footer
    }

    /**
     * Layout for branch 1: the Boolean goes first in the argument list, and the second text goes
     * in `f$0`.
     */
    constructor(flag: Boolean, text: String, secondText: String, action: Function0<Unit>, callback: Function1<Any?, Unit>, modifier: Modifier, changed: Int) {
        this.`$r8$classId` = 1
        this.`f$3` = flag
        this.`f$2` = text
        this.`f$0` = secondText
        this.`f$1` = action
        this.`f$4` = callback
        this.`f$5` = modifier
    }
}
