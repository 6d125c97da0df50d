/*
 * Packs up to four object arguments and one Int together with a branch number, so that a later
 * two-argument call can replay one of twenty-nine numbered composable calls, or a presenter method
 * in a fallback branch. A constructor fills all six fields. invoke then switches on classId and
 * casts each slot back to the type that branch expects. It casts its first argument to GapComposer
 * and forwards everything, along with a flags value from Updater.updateChangedFlags. Which slot
 * receives which value differs from constructor to constructor, so the constructor used and the
 * branch chosen must agree on that layout.
 */
package io.element.android.features.space.impl.root

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle

import coil3.util.LifecyclesKt
import coil3.util.UtilsKt

import com.google.common.math.IntMath

import io.element.android.emojibasebindings.Emoji
import io.element.android.features.invitepeople.impl.DefaultInvitePeopleState
import io.element.android.features.messages.impl.timeline.DefaultTimelineSampleRenderer
import io.element.android.features.preferences.impl.admin.AdminDesignKt
import io.element.android.features.preferences.impl.location.LocationSettingsState
import io.element.android.features.preferences.impl.location.LocationSettingsViewKt
import io.element.android.features.preferences.impl.messagetextsize.MessageTextSizeState
import io.element.android.features.preferences.impl.messagetextsize.MessageTextSizeViewKt
import io.element.android.features.preferences.impl.moderation.ModerationAndSafetyState
import io.element.android.features.preferences.impl.moderation.ModerationAndSafetyViewKt
import io.element.android.features.preferences.impl.notifications.edit.EditDefaultNotificationSettingState
import io.element.android.features.preferences.impl.rewards.ProfileAppearanceState
import io.element.android.features.preferences.impl.rewards.PromoCodesViewKt
import io.element.android.features.preferences.impl.user.editprofile.EditUserProfileState
import io.element.android.features.preferences.impl.user.editprofile.EditUserProfileViewKt
import io.element.android.features.roomaliasresolver.impl.RoomAliasResolverState
import io.element.android.features.roomaliasresolver.impl.RoomAliasResolverViewKt
import io.element.android.features.roomdetails.impl.invite.RoomInviteMembersViewKt
import io.element.android.features.roomdirectory.impl.root.RoomDirectoryState
import io.element.android.features.roomdirectory.impl.root.RoomDirectoryViewKt
import io.element.android.features.securebackup.impl.disable.SecureBackupDisableState
import io.element.android.features.securebackup.impl.disable.SecureBackupDisableViewKt
import io.element.android.features.securebackup.impl.enter.SecureBackupEnterRecoveryKeyState
import io.element.android.features.securebackup.impl.enter.SecureBackupEnterRecoveryKeyViewKt
import io.element.android.features.securebackup.impl.passphrase.RecoveryPassphraseState
import io.element.android.features.space.impl.addroom.AddRoomToSpaceState
import io.element.android.features.space.impl.addroom.AddRoomToSpaceViewKt
import io.element.android.features.viewfolder.impl.DefaultTextFileViewer
import io.element.android.features.viewfolder.impl.file.ColorationMode
import io.element.android.features.viewfolder.impl.file.FileContentKt
import io.element.android.features.viewfolder.impl.folder.ViewFolderState
import io.element.android.features.viewfolder.impl.folder.ViewFolderViewKt
import io.element.android.libraries.accountselect.impl.AccountSelectState
import io.element.android.libraries.accountselect.impl.AccountSelectViewKt
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.designsystem.theme.components.IconKt
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerState
import io.element.android.libraries.matrix.api.timeline.Timeline
import io.element.android.libraries.matrix.api.timeline.item.event.ProfileDetails
import io.element.android.libraries.matrix.ui.media.contentvalidation.ContentValidationValue
import io.element.android.libraries.matrix.ui.messages.sender.SenderNameMode
import io.element.android.libraries.mediaviewer.api.local.LocalMedia
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerState
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerViewKt
import io.element.android.libraries.mediaviewer.impl.gallery.ui.CaptionViewKt
import io.element.android.libraries.mediaviewer.impl.local.LocalMediaViewState
import io.element.android.libraries.mediaviewer.impl.local.pdf.PdfViewerKt
import io.element.android.libraries.mediaviewer.impl.viewer.MediaViewerPresenter

import kotlin.jdk7.AutoCloseableKt
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.reflect.jvm.KTypesJvm

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableSet

import okio.Okio__JvmOkioKt

/**
 * All six fields are vals, so an instance is fixed once built: every call to invoke replays the
 * same branch with the same object references, however often it runs.
 */
class SpaceViewKtExternalSyntheticLambda20 : Function2<Any?, Any?, Any?> {
    // Selects which composable call this instance forwards to.
    @JvmField
    val classId: Int
    /**
     * The four object slots are untyped, and their meaning depends on classId. For example, branch
     * 8 reads a Function1 from fourthArgument and a Function0 from thirdArgument, while branch 9
     * reads a Function0 from each of secondArgument, thirdArgument and fourthArgument. intArgument
     * usually holds the changed flags, but branches 0, 22 and 24 pass it as an ordinary argument
     * instead.
     */
    @JvmField
    val firstArgument: Any?
    @JvmField
    val secondArgument: Any?
    @JvmField
    val thirdArgument: Any?
    @JvmField
    val fourthArgument: Any?
    @JvmField
    val intArgument: Int

    /**
     * Layout for branch 23. The text goes into firstArgument and the TextFieldState into
     * secondArgument, the reverse of the parameter order. Branch 23 reads them back the same way
     * and calls IconKt.SearchField in state, modifier, text order.
     */
    constructor(
        state: TextFieldState?,
        modifier: Modifier?,
        text: String?,
        interactionSource: MutableInteractionSource?,
        changed: Int,
    ) {
        this.classId = 23
        this.secondArgument = state
        this.thirdArgument = modifier
        this.firstArgument = text
        this.fourthArgument = interactionSource
        // The value is stored raw, and branch 23 sets the lowest bit at call time: changed 0
        // becomes 1, changed 4 becomes 5, and changed 5 stays 5.
        this.intArgument = changed
    }

    /**
     * General form used when the caller picks the branch. Nothing here checks that id lies in
     * 0..28 or that the four objects suit that branch. A mismatch shows up only when invoke runs,
     * as a ClassCastException or, in the fallback, as a failed non-null cast. Any id outside 0..28
     * selects the fallback branch.
     */
    constructor(changed: Int, id: Int, first: Any?, second: Any?, third: Any?, fourth: Any?) {
        this.classId = id
        this.firstArgument = first
        this.secondArgument = second
        this.thirdArgument = third
        this.fourthArgument = fourth
        this.intArgument = changed
    }

    /**
     * Layout for branch 24. The Int parameter value goes into intArgument and is later passed to
     * SkinTonePicker as its second argument. The flags for that call are built from the constant 1
     * instead of from a stored changed value.
     */
    constructor(
        emoji: Emoji?,
        value: Int,
        set: ImmutableSet<*>?,
        function: Function1<*, *>?,
        modifier: Modifier?,
        changed: Int,
    ) {
        this.classId = 24
        this.firstArgument = emoji
        this.intArgument = value
        this.secondArgument = set
        this.thirdArgument = function
        this.fourthArgument = modifier
    }

    /**
     * Layout for branch 8, with a swap: the Function1 is stored in fourthArgument and the
     * Function0 in thirdArgument. This matches the casts in branch 8, which passes the Function1
     * before the Function0 to EmojiPickerBottomSheet.
     */
    constructor(
        state: DefaultEmojiPickerState?,
        renderer: DefaultEmojiPickerRenderer?,
        function: Function1<*, *>?,
        function1: Function0<*>?,
        changed: Int,
    ) {
        this.classId = 8
        this.firstArgument = state
        this.secondArgument = renderer
        this.fourthArgument = function
        this.thirdArgument = function1
        this.intArgument = changed
    }

    /**
     * Layout for branch 27. The String goes into firstArgument and the ContentValidationValue into
     * secondArgument, and branch 27 passes the value first and the text second to
     * GalleryFileListItem.
     */
    constructor(
        value: ContentValidationValue?,
        text: String?,
        modifier: Modifier?,
        content: ComposableLambdaImpl?,
        changed: Int,
    ) {
        this.classId = 27
        this.secondArgument = value
        this.firstArgument = text
        this.thirdArgument = modifier
        this.fourthArgument = content
        this.intArgument = changed
    }

    /**
     * General form that places the Function0 in thirdArgument and the parameter named fourth in
     * fourthArgument. Branches such as 3, 26 and 28 read a Function0 from thirdArgument, so their
     * layouts fit this constructor.
     */
    constructor(first: Any?, second: Any?, fourth: Any?, function: Function0<*>?, changed: Int, id: Int) {
        this.classId = id
        this.firstArgument = first
        this.thirdArgument = function
        this.secondArgument = second
        this.fourthArgument = fourth
        this.intArgument = changed
    }

    /**
     * General form that puts two Function0 values in thirdArgument and fourthArgument and the
     * remaining object in secondArgument. That matches branches such as 2, 4 and 14, which read a
     * Modifier from secondArgument and pass it after the two callbacks.
     */
    constructor(first: Any?, function: Function0<*>?, function1: Function0<*>?, second: Any?, changed: Int, id: Int) {
        this.classId = id
        this.firstArgument = first
        this.thirdArgument = function
        this.fourthArgument = function1
        this.secondArgument = second
        this.intArgument = changed
    }

    /**
     * Layout for branch 22. intArgument receives defaults, which branch 22 passes as the last
     * argument of RoomPreviewTitleAtom_6ib9kFg, after flags built from the constant 1. fontStyle
     * and textStyle keep their order in thirdArgument and fourthArgument.
     */
    constructor(
        text: String?,
        modifier: Modifier?,
        fontStyle: FontStyle?,
        textStyle: TextStyle?,
        changed: Int,
        defaults: Int,
    ) {
        this.classId = 22
        this.firstArgument = text
        this.secondArgument = modifier
        this.thirdArgument = fontStyle
        this.fourthArgument = textStyle
        this.intArgument = defaults
    }

    /**
     * Layout for branch 0. intArgument takes value, which RemoveRoomsActionView receives as its
     * third argument, between the AsyncAction and the two callbacks. The flags for that call come
     * from the constant 1.
     */
    constructor(
        text: String?,
        action: AsyncAction<*>?,
        value: Int,
        function: Function0<*>?,
        function1: Function0<*>?,
        changed: Int,
    ) {
        this.classId = 0
        this.firstArgument = text
        this.secondArgument = action
        this.intArgument = value
        this.thirdArgument = function
        this.fourthArgument = function1
    }

    /**
     * The first argument must be a GapComposer or null, or its cast fails. Each branch builds its
     * flags from intArgument or from the constant 1, not from changedObject. All casts happen here
     * rather than in the constructors, so a wrongly packed slot is only detected on the first
     * call.
     */
    override fun invoke(composerObject: Any?, changedObject: Any?): Any? {
        // Dispatch uses the value fixed by the constructor. Each of the numbered branches 0 to 28
        // forwards to one function, and every other value falls through to the presenter branch at
        // the end.
        when (classId) {
            0 -> {
                // Slots map to parameters as follows: firstArgument is the text, secondArgument
                // the action, and thirdArgument and fourthArgument the two callbacks, passed in
                // that order.
                val text = firstArgument as String?
                val action = secondArgument as AsyncAction<*>?
                val function = thirdArgument as Function0<*>?
                val function1 = fourthArgument as Function0<*>?
                val composer = composerObject as GapComposer?
                SpaceViewKt.RemoveRoomsActionView(
                    text, action, intArgument, function, function1, composer,
                    Updater.updateChangedFlags(1)
                )
                // Every branch returns Unit after its call, so invoke never hands a result from
                // the forwarded function back to its caller.
                return Unit
            }
            1 -> {
                // secondArgument is passed on uncast as Any?, so this branch accepts any value or
                // null there. The List cast checks only the outer type, because type arguments are
                // erased. With intArgument 0x10, the flags input becomes 0x11.
                val list = firstArgument as List<*>?
                val function = thirdArgument as Function1<*, *>?
                val modifier = fourthArgument as Modifier?
                val composer = composerObject as GapComposer?
                AdminDesignKt.AdminChipRow(
                    list, secondArgument, function, modifier, composer,
                    Updater.updateChangedFlags(intArgument or 1)
                )
                return Unit
            }
            2 -> {
                // Branches 2, 4, 6, 14, 15, 17 and 18 share one slot layout: the state in
                // firstArgument, the Modifier in secondArgument, and two Function0 callbacks in
                // thirdArgument and fourthArgument. Each of them moves the Modifier to the end of
                // the call.
                val state = firstArgument as LocationSettingsState?
                val function = thirdArgument as Function0<*>?
                val function1 = fourthArgument as Function0<*>?
                val modifier = secondArgument as Modifier?
                val composer = composerObject as GapComposer?
                LocationSettingsViewKt.LocationSettingsView(
                    state, function, function1, modifier, composer,
                    Updater.updateChangedFlags(intArgument or 1)
                )
                return Unit
            }
            // Unlike branch 2, the Modifier is read from fourthArgument here, while secondArgument
            // holds the renderer. An object packed for branch 2 would therefore fail the casts if
            // given id 3.
            3 -> {
                val state = firstArgument as MessageTextSizeState?
                val renderer = secondArgument as DefaultTimelineSampleRenderer?
                val function = thirdArgument as Function0<*>?
                val modifier = fourthArgument as Modifier?
                val composer = composerObject as GapComposer?
                MessageTextSizeViewKt.MessageTextSizeView(
                    state, renderer, function, modifier, composer,
                    Updater.updateChangedFlags(intArgument or 1)
                )
                return Unit
            }
            // Same layout as branch 2. With intArgument 2, the flags input becomes 3.
            4 -> {
                val state = firstArgument as ModerationAndSafetyState?
                val function = thirdArgument as Function0<*>?
                val function1 = fourthArgument as Function0<*>?
                val modifier = secondArgument as Modifier?
                val composer = composerObject as GapComposer?
                ModerationAndSafetyViewKt.ModerationAndSafetyView(
                    state, function, function1, modifier, composer,
                    Updater.updateChangedFlags(intArgument or 1)
                )
                return Unit
            }
            // Here secondArgument holds a Function1 and thirdArgument a Function0, with the
            // Modifier in fourthArgument. Branches 13, 20 and 21 use the same layout, and this
            // branch passes the slots to IntMath.EditDefaultNotificationSettingView in slot order.
            5 -> {
                val state = firstArgument as EditDefaultNotificationSettingState?
                val function = secondArgument as Function1<*, *>?
                val function1 = thirdArgument as Function0<*>?
                val modifier = fourthArgument as Modifier?
                val composer = composerObject as GapComposer?
                IntMath.EditDefaultNotificationSettingView(
                    state, function, function1, modifier, composer,
                    Updater.updateChangedFlags(intArgument or 1)
                )
                return Unit
            }
            // Same slot layout as branch 2, forwarded to PromoCodesViewKt.ProfileAppearanceView.
            // An intArgument that is already odd, such as 7, reaches the flags call unchanged.
            6 -> {
                val state = firstArgument as ProfileAppearanceState?
                val function = thirdArgument as Function0<*>?
                val function1 = fourthArgument as Function0<*>?
                val modifier = secondArgument as Modifier?
                val composer = composerObject as GapComposer?
                PromoCodesViewKt.ProfileAppearanceView(
                    state, function, function1, modifier, composer,
                    Updater.updateChangedFlags(intArgument or 1)
                )
                return Unit
            }
            // The slots match branch 2, but the call order differs: the Modifier is passed third,
            // between the two callbacks, rather than last.
            7 -> {
                val state = firstArgument as EditUserProfileState?
                val function = thirdArgument as Function0<*>?
                val modifier = secondArgument as Modifier?
                val function1 = fourthArgument as Function0<*>?
                val composer = composerObject as GapComposer?
                EditUserProfileViewKt.EditUserProfileView(
                    state, function, modifier, function1, composer,
                    Updater.updateChangedFlags(intArgument or 1)
                )
                return Unit
            }
            // The two callbacks are read in the reverse of the constructor's parameter order, so a
            // caller using a general constructor must also put the Function1 in fourthArgument.
            8 -> {
                val state = firstArgument as DefaultEmojiPickerState?
                val renderer = secondArgument as DefaultEmojiPickerRenderer?
                val function = fourthArgument as Function1<*, *>?
                val function1 = thirdArgument as Function0<*>?
                val composer = composerObject as GapComposer?
                LifecyclesKt.EmojiPickerBottomSheet(
                    state, renderer, function, function1, composer,
                    Updater.updateChangedFlags(intArgument or 1)
                )
                return Unit
            }
            // secondArgument, thirdArgument and fourthArgument are all Function0 here, and the
            // call passes them in the order third, fourth, second. Because the casts are
            // identical, swapping these slots would not fail; it would silently wire the callbacks
            // to the wrong parameters.
            9 -> {
                val text = firstArgument as String?
                val function = thirdArgument as Function0<*>?
                val function1 = fourthArgument as Function0<*>?
                val function2 = secondArgument as Function0<*>?
                val composer = composerObject as GapComposer?
                UtilsKt.CrashDetectionContent(
                    text, function, function1, function2, composer,
                    Updater.updateChangedFlags(intArgument or 1)
                )
                return Unit
            }
            // The AsyncData cast checks only the outer type, not its contents. The Function1 comes
            // from secondArgument and two Function0 callbacks follow from thirdArgument and
            // fourthArgument.
            10 -> {
                val data = firstArgument as AsyncData<*>?
                val function = secondArgument as Function1<*, *>?
                val function1 = thirdArgument as Function0<*>?
                val function2 = fourthArgument as Function0<*>?
                val composer = composerObject as GapComposer?
                RoomAliasResolverViewKt.ResolvedRoomAliasView(
                    data, function, function1, function2, composer,
                    Updater.updateChangedFlags(intArgument or 1)
                )
                return Unit
            }
            // Same slot contents as branch 13, but the call passes the Function0 from
            // thirdArgument before the Function1 from secondArgument.
            11 -> {
                val state = firstArgument as RoomAliasResolverState?
                val function = thirdArgument as Function0<*>?
                val function1 = secondArgument as Function1<*, *>?
                val modifier = fourthArgument as Modifier?
                val composer = composerObject as GapComposer?
                RoomAliasResolverViewKt.RoomAliasResolverView(
                    state, function, function1, modifier, composer,
                    Updater.updateChangedFlags(intArgument or 1)
                )
                return Unit
            }
            // fourthArgument holds a ComposableLambdaImpl, passed just before the composer. The
            // Modifier sits in secondArgument and is passed third, after the callback.
            12 -> {
                val state = firstArgument as DefaultInvitePeopleState?
                val function = thirdArgument as Function0<*>?
                val modifier = secondArgument as Modifier?
                val content = fourthArgument as ComposableLambdaImpl?
                val composer = composerObject as GapComposer?
                RoomInviteMembersViewKt.RoomInviteMembersView(
                    state, function, modifier, content, composer,
                    Updater.updateChangedFlags(intArgument or 1)
                )
                return Unit
            }
            // Same layout and call order as branch 5, forwarded to
            // RoomDirectoryViewKt.RoomDirectoryView.
            13 -> {
                val state = firstArgument as RoomDirectoryState?
                val function = secondArgument as Function1<*, *>?
                val function1 = thirdArgument as Function0<*>?
                val modifier = fourthArgument as Modifier?
                val composer = composerObject as GapComposer?
                RoomDirectoryViewKt.RoomDirectoryView(
                    state, function, function1, modifier, composer,
                    Updater.updateChangedFlags(intArgument or 1)
                )
                return Unit
            }
            // Same layout as branch 2. With intArgument 8, the flags input becomes 9.
            14 -> {
                val state = firstArgument as SecureBackupDisableState?
                val function = thirdArgument as Function0<*>?
                val function1 = fourthArgument as Function0<*>?
                val modifier = secondArgument as Modifier?
                val composer = composerObject as GapComposer?
                SecureBackupDisableViewKt.SecureBackupDisableView(
                    state, function, function1, modifier, composer,
                    Updater.updateChangedFlags(intArgument or 1)
                )
                return Unit
            }
            // Same layout as branch 2, forwarded to the recovery-key view with the Modifier last.
            15 -> {
                val state = firstArgument as SecureBackupEnterRecoveryKeyState?
                val function = thirdArgument as Function0<*>?
                val function1 = fourthArgument as Function0<*>?
                val modifier = secondArgument as Modifier?
                val composer = composerObject as GapComposer?
                SecureBackupEnterRecoveryKeyViewKt.SecureBackupEnterRecoveryKeyView(
                    state, function, function1, modifier, composer,
                    Updater.updateChangedFlags(intArgument or 1)
                )
                return Unit
            }
            // firstArgument holds a ColumnScopeInstance and is passed first, while the
            // RecoveryPassphraseState sits in secondArgument. This layout differs from branch 17,
            // which keeps that same state type in firstArgument.
            16 -> {
                val scope = firstArgument as ColumnScopeInstance?
                val state = secondArgument as RecoveryPassphraseState?
                val function = thirdArgument as Function0<*>?
                val function1 = fourthArgument as Function0<*>?
                val composer = composerObject as GapComposer?
                IntMath.OverviewButtons(
                    scope, state, function, function1, composer,
                    Updater.updateChangedFlags(intArgument or 1)
                )
                return Unit
            }
            // Same layout as branch 2, with the RecoveryPassphraseState in firstArgument and the
            // Modifier passed last.
            17 -> {
                val state = firstArgument as RecoveryPassphraseState?
                val function = thirdArgument as Function0<*>?
                val function1 = fourthArgument as Function0<*>?
                val modifier = secondArgument as Modifier?
                val composer = composerObject as GapComposer?
                IntMath.RecoveryPassphraseView(
                    state, function, function1, modifier, composer,
                    Updater.updateChangedFlags(intArgument or 1)
                )
                return Unit
            }
            18 -> {
                val state = firstArgument as AddRoomToSpaceState?
                val function = thirdArgument as Function0<*>?
                val function1 = fourthArgument as Function0<*>?
                val modifier = secondArgument as Modifier?
                val composer = composerObject as GapComposer?
                AddRoomToSpaceViewKt.AddRoomToSpaceView(
                    state, function, function1, modifier, composer,
                    Updater.updateChangedFlags(intArgument or 1)
                )
                return Unit
            }
            // The ImmutableList cast checks only the collection type. secondArgument must be a
            // ColorationMode or null, and thirdArgument a Function1.
            19 -> {
                val list = firstArgument as ImmutableList<*>?
                val mode = secondArgument as ColorationMode?
                val function = thirdArgument as Function1<*, *>?
                val modifier = fourthArgument as Modifier?
                val composer = composerObject as GapComposer?
                FileContentKt.FileContent(
                    list, mode, function, modifier, composer,
                    Updater.updateChangedFlags(intArgument or 1)
                )
                return Unit
            }
            // Same layout as branch 5: a Function1 in secondArgument, a Function0 in thirdArgument
            // and the Modifier in fourthArgument.
            20 -> {
                val state = firstArgument as ViewFolderState?
                val function = secondArgument as Function1<*, *>?
                val function1 = thirdArgument as Function0<*>?
                val modifier = fourthArgument as Modifier?
                val composer = composerObject as GapComposer?
                ViewFolderViewKt.ViewFolderView(
                    state, function, function1, modifier, composer,
                    Updater.updateChangedFlags(intArgument or 1)
                )
                return Unit
            }
            // Same layout as branch 5, forwarded to AccountSelectViewKt.AccountSelectView.
            21 -> {
                val state = firstArgument as AccountSelectState?
                val function = secondArgument as Function1<*, *>?
                val function1 = thirdArgument as Function0<*>?
                val modifier = fourthArgument as Modifier?
                val composer = composerObject as GapComposer?
                AccountSelectViewKt.AccountSelectView(
                    state, function, function1, modifier, composer,
                    Updater.updateChangedFlags(intArgument or 1)
                )
                return Unit
            }
            // intArgument carries the defaults value and is passed last, after flags built from
            // the constant 1. For example, with defaults 4 the call receives flags input 1 and 4
            // as its last argument.
            22 -> {
                val text = firstArgument as String?
                val modifier = secondArgument as Modifier?
                val fontStyle = thirdArgument as FontStyle?
                val textStyle = fourthArgument as TextStyle?
                val composer = composerObject as GapComposer?
                KTypesJvm.RoomPreviewTitleAtom_6ib9kFg(
                    text, modifier, fontStyle, textStyle, composer,
                    Updater.updateChangedFlags(1), intArgument
                )
                return Unit
            }
            23 -> {
                // The cast order mirrors the constructor's swap: the state comes from
                // secondArgument and the text from firstArgument.
                val state = secondArgument as TextFieldState?
                val modifier = thirdArgument as Modifier?
                val text = firstArgument as String?
                val interactionSource = fourthArgument as MutableInteractionSource?
                val composer = composerObject as GapComposer?
                IconKt.SearchField(
                    state, modifier, text, interactionSource, composer,
                    Updater.updateChangedFlags(intArgument or 1)
                )
                return Unit
            }
            // intArgument is the Int value, passed second. The flags input is the constant 1,
            // whatever the caller stored.
            24 -> {
                val emoji = firstArgument as Emoji?
                val set = secondArgument as ImmutableSet<*>?
                val function = thirdArgument as Function1<*, *>?
                val modifier = fourthArgument as Modifier?
                val composer = composerObject as GapComposer?
                AutoCloseableKt.SkinTonePicker(
                    emoji, intArgument, set, function, modifier, composer,
                    Updater.updateChangedFlags(1)
                )
                return Unit
            }
            // ProfileDetails and SenderNameMode fill secondArgument and thirdArgument, so this
            // branch has no callback slots. The Modifier comes last, from fourthArgument.
            25 -> {
                val text = firstArgument as String?
                val details = secondArgument as ProfileDetails?
                val mode = thirdArgument as SenderNameMode?
                val modifier = fourthArgument as Modifier?
                val composer = composerObject as GapComposer?
                Okio__JvmOkioKt.SenderName_00Chok4(
                    text, details, mode, modifier, composer,
                    Updater.updateChangedFlags(intArgument or 1)
                )
                return Unit
            }
            // A DefaultTextFileViewer sits in secondArgument, and the only callback is the
            // Function0 in thirdArgument.
            26 -> {
                val state = firstArgument as FileViewerState?
                val viewer = secondArgument as DefaultTextFileViewer?
                val function = thirdArgument as Function0<*>?
                val modifier = fourthArgument as Modifier?
                val composer = composerObject as GapComposer?
                FileViewerViewKt.FileViewerView(
                    state, viewer, function, modifier, composer,
                    Updater.updateChangedFlags(intArgument or 1)
                )
                return Unit
            }
            // The ContentValidationValue is read from secondArgument but passed first, and the
            // text from firstArgument is passed second.
            27 -> {
                val value = secondArgument as ContentValidationValue?
                val text = firstArgument as String?
                val modifier = thirdArgument as Modifier?
                val content = fourthArgument as ComposableLambdaImpl?
                val composer = composerObject as GapComposer?
                CaptionViewKt.GalleryFileListItem(
                    value, text, modifier, content, composer,
                    Updater.updateChangedFlags(intArgument or 1)
                )
                return Unit
            }
            // A LocalMedia sits in secondArgument and the single Function0 in thirdArgument, the
            // same positions branch 26 uses for its viewer and callback.
            28 -> {
                val state = firstArgument as LocalMediaViewState?
                val media = secondArgument as LocalMedia?
                val function = thirdArgument as Function0<*>?
                val modifier = fourthArgument as Modifier?
                val composer = composerObject as GapComposer?
                PdfViewerKt.MediaPdfView(
                    state, media, function, modifier, composer,
                    Updater.updateChangedFlags(intArgument or 1)
                )
                return Unit
            }
            else -> {
                // The fallback runs for every classId outside 0..28. Unlike each numbered branch,
                // firstArgument is cast to a non-null type, so a null there fails the cast. The
                // call is a method on that presenter, taking the other three slots, the composer
                // and the flags.
                val presenter = firstArgument as MediaViewerPresenter
                // secondArgument must be a ParcelableSnapshotMutableIntState or null; an object
                // that is only a State would fail this cast, while thirdArgument accepts any
                // State.
                val state = secondArgument as ParcelableSnapshotMutableIntState?
                val state1 = thirdArgument as State<*>?
                val direction = fourthArgument as Timeline.PaginationDirection?
                val composer = composerObject as GapComposer?
                presenter.NoMoreItemsSnackBarDisplayer(
                    state, state1, direction, composer,
                    Updater.updateChangedFlags(intArgument or 1)
                )
                return Unit
            }
        }
    }
}
