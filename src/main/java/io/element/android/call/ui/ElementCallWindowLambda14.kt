/*
 * Holds four loosely typed captured values, a Boolean, a changed-flags word and a branch id. On
 * invoke it casts the values back to what the chosen branch needs and calls one of nine
 * composables with them. The typed constructors fix the id at 3, 4, 7 or 8 and place their
 * arguments in the slots that branch reads. The seven-argument constructor takes the id from its
 * caller, who must then supply values in that branch's slot order and types. Every branch converts
 * the Composer and the flags the same way before the call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package io.element.android.call.ui

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

import coil3.util.FileSystemsKtMerged as FileSystemsKt

import com.jsyn.util.JavaTools

import io.element.android.call.impl.DefaultElementCallController
import io.element.android.features.location.api.Location
import io.element.android.features.login.impl.changeserver.ChangeServerState
import io.element.android.features.messages.impl.timeline.components.event.TimelineItemFileViewKt
import io.element.android.features.preferences.impl.user.editprofile.TuBodyProfileEditorKtMerged as TuBodyProfileEditorKt
import io.element.android.features.preferences.impl.user.editprofile.TuBodyProfileEditorState
import io.element.android.features.securebackup.impl.setup.views.RecoveryKeyViewState
import io.element.android.features.userprofile.impl.root.UserProfilePresenter
import io.element.android.libraries.designsystem.components.PinVariant
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer
import io.element.android.libraries.matrix.api.user.TuBodyProfileStatus
import io.element.android.libraries.mediaviewer.api.local.LocalMedia
import io.element.android.libraries.mediaviewer.impl.local.LocalMediaViewState

import io.element.android.x.merged.RandomKtMerged as RandomKt
import io.element.android.x.merged.TypesJVMMerged as TypesJVMKt
import io.element.android.x.merged.CharsKtMerged as CharsKt
import io.element.android.x.merged.UuidKtMerged as UuidKt

// Restarts one of several composables; the id selects the composable and how the captured values map to its parameters.
internal class ElementCallWindowLambda14 : Function2<Composer, Int, Unit> {
    /**
     * Changed flags captured at construction; the field itself is never modified, and each invoke
     * derives a fresh value from it.
     */
    @JvmField val `$$changed`: Int
    /**
     * First captured value, whose real type depends on `$switch`: for example a
     * MutableTransitionState<Boolean> for 0 or a String for 3. A wrong type only shows up as a
     * ClassCastException inside invoke.
     */
    @JvmField val `$emptyDarkAvatarData`: Any?
    @JvmField val `$modifier`: Any?
    @JvmField val `$rtcConnectionState`: Any?
    @JvmField val `$showKeyWordsUi`: Boolean
    /**
     * Third captured value. For id 4 it holds the UserProfilePresenter, for 7 the Shape and for 8
     * the Function0 callback, because those constructors route arguments to slots by what their
     * branch reads rather than by name.
     */
    @JvmField val `$state`: Any?
    @JvmField val `$switch`: Int

    /**
     * Builds branch 3: the three strings fill the first three slots in argument order and the
     * modifier goes to `$modifier`, which is exactly what case 3 casts.
     */
    constructor(first: String, second: String, third: String, flag: Boolean, modifier: Modifier, changed: Int) {
        this.`$switch` = 3
        this.`$emptyDarkAvatarData` = first
        this.`$rtcConnectionState` = second
        this.`$state` = third
        this.`$showKeyWordsUi` = flag
        this.`$modifier` = modifier
        this.`$$changed` = changed
    }

    /**
     * Builds branch 7. The Modifier is stored in `$rtcConnectionState` and the content lambda in
     * `$modifier`, matching where case 7 looks for them.
     */
    constructor(function: Function0<Unit>, modifier: Modifier, shape: Shape, flag: Boolean, composableLambdaImpl: ComposableLambdaImpl, changed: Int) {
        this.`$switch` = 7
        this.`$emptyDarkAvatarData` = function
        this.`$rtcConnectionState` = modifier
        this.`$state` = shape
        this.`$showKeyWordsUi` = flag
        this.`$modifier` = composableLambdaImpl
        this.`$$changed` = changed
    }

    /**
     * Builds the media branch under id 8, which is served by the else branch. The callback lands
     * in `$state` and the modifier in `$modifier`.
     */
    constructor(state: LocalMediaViewState, media: LocalMedia, flag: Boolean, function: Function0<Unit>, modifier: Modifier, changed: Int) {
        this.`$switch` = 8
        this.`$emptyDarkAvatarData` = state
        this.`$rtcConnectionState` = media
        this.`$showKeyWordsUi` = flag
        this.`$state` = function
        this.`$modifier` = modifier
        this.`$$changed` = changed
    }

    /**
     * Builds branch 4; the editor state goes to the second slot and the presenter and renderer to
     * the third and fourth, the same order StatusDialog receives them in.
     */
    constructor(status: TuBodyProfileStatus, flag: Boolean, state: TuBodyProfileEditorState, presenter: UserProfilePresenter, renderer: DefaultEmojiPickerRenderer, changed: Int) {
        this.`$switch` = 4
        this.`$emptyDarkAvatarData` = status
        this.`$showKeyWordsUi` = flag
        this.`$rtcConnectionState` = state
        this.`$state` = presenter
        this.`$modifier` = renderer
        this.`$$changed` = changed
    }

    /**
     * Generic form used for ids with no typed constructor (0, 1, 2, 5, 6). Values are stored in
     * argument order and the flag comes last here. Any id outside 0..7 runs the else branch and
     * casts the slots as media values.
     */
    constructor(changed: Int, classId: Int, first: Any?, second: Any?, third: Any?, fourth: Any?, flag: Boolean) {
        this.`$switch` = classId
        this.`$emptyDarkAvatarData` = first
        this.`$rtcConnectionState` = second
        this.`$state` = third
        this.`$modifier` = fourth
        this.`$showKeyWordsUi` = flag
        this.`$$changed` = changed
    }

    /**
     * The slots are typed Any?, so every branch needs casts. Casts to Function0<Unit> only check
     * for Function0, because type arguments are erased at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, num: Int) {
        // Branches differ in target and in where `$showKeyWordsUi` sits in the call: fifth in 0,
        // 1, 2, 5 and 6, fourth in 3 and 7, third in the else branch and second in 4.
        when (this.`$switch`) {
            0 -> {
                val expanded = this.`$emptyDarkAvatarData` as MutableTransitionState<Boolean>
                val controller = this.`$rtcConnectionState` as DefaultElementCallController
                // The slot must hold an instance of this exact class, not just any navigator
                // object.
                val windowNavigator = this.`$state` as `ElementCallWindowKt$CallScreenWindow$navigator$1$1`
                val callSpotlightMemory = this.`$modifier` as CallSpotlightMemory
                // Every branch makes this cast, so invoking with a Composer that is not a
                // GapComposer throws ClassCastException.
                val gapComposer = composer as GapComposer
                // Setting bit 0 first means a captured 6 (0b110) is handed to updateChangedFlags
                // as 7, and an odd value passes through the OR unchanged.
                val updateChangedFlags = Updater.updateChangedFlags(this.`$$changed` or 1)
                ElementCallWindowKt.MaximizedCall(expanded, controller, windowNavigator, callSpotlightMemory, this.`$showKeyWordsUi`, gapComposer, updateChangedFlags)
            }
            1 -> {
                val boxWithConstraints = this.`$emptyDarkAvatarData` as BoxWithConstraintsScopeImpl
                val location = this.`$rtcConnectionState` as Location
                val pinVariant = this.`$state` as PinVariant
                val str = this.`$modifier` as String
                val gapComposer = composer as GapComposer
                val updateChangedFlags = Updater.updateChangedFlags(this.`$$changed` or 1)
                TypesJVMKt.LoadableMapContent(boxWithConstraints, location, pinVariant, str, this.`$showKeyWordsUi`, gapComposer, updateChangedFlags)
            }
            2 -> {
                val state = this.`$emptyDarkAvatarData` as ChangeServerState
                val firstCallback = this.`$rtcConnectionState` as Function0<Unit>
                val secondCallback = this.`$state` as Function0<Unit>
                val modifier = this.`$modifier` as Modifier
                val gapComposer = composer as GapComposer
                val updateChangedFlags = Updater.updateChangedFlags(this.`$$changed` or 1)
                JavaTools.ChangeServerView(state, firstCallback, secondCallback, modifier, this.`$showKeyWordsUi`, gapComposer, updateChangedFlags)
            }
            3 -> {
                val first = this.`$emptyDarkAvatarData` as String
                val second = this.`$rtcConnectionState` as String
                val third = this.`$state` as String
                val modifier = this.`$modifier` as Modifier
                val gapComposer = composer as GapComposer
                val updateChangedFlags = Updater.updateChangedFlags(this.`$$changed` or 1)
                TimelineItemFileViewKt.TuBodySurpriseGiftMessageView(first, second, third, this.`$showKeyWordsUi`, modifier, gapComposer, updateChangedFlags)
            }
            4 -> {
                val profileStatus = this.`$emptyDarkAvatarData` as TuBodyProfileStatus
                val tuBodyProfileEditorState = this.`$rtcConnectionState` as TuBodyProfileEditorState
                val userProfilePresenter = this.`$state` as UserProfilePresenter
                val defaultEmojiPickerRenderer = this.`$modifier` as DefaultEmojiPickerRenderer
                val gapComposer = composer as GapComposer
                val updateChangedFlags = Updater.updateChangedFlags(this.`$$changed` or 1)
                TuBodyProfileEditorKt.StatusDialog(profileStatus, this.`$showKeyWordsUi`, tuBodyProfileEditorState, userProfilePresenter, defaultEmojiPickerRenderer, gapComposer, updateChangedFlags)
            }
            5 -> {
                val state = this.`$emptyDarkAvatarData` as RecoveryKeyViewState
                // Star-projected casts: the parameter and return types of these callbacks are not
                // checked here.
                val onFormatChange = this.`$rtcConnectionState` as Function1<*, *>
                val onKeyChange = this.`$state` as Function1<*, *>
                val action = this.`$modifier` as Function0<Unit>
                val gapComposer = composer as GapComposer
                val updateChangedFlags = Updater.updateChangedFlags(this.`$$changed` or 1)
                FileSystemsKt.RecoveryKeyFormContent(state, onFormatChange, onKeyChange, action, this.`$showKeyWordsUi`, gapComposer, updateChangedFlags)
            }
            6 -> {
                val avatarData = this.`$emptyDarkAvatarData` as AvatarData
                val modifier = this.`$rtcConnectionState` as Modifier
                val contentDescription = this.`$state` as String
                // Dp is a value class, so this Any? slot holds it boxed and the cast unboxes it.
                val size = this.`$modifier` as Dp
                val gapComposer = composer as GapComposer
                val updateChangedFlags = Updater.updateChangedFlags(this.`$$changed` or 1)
                CharsKt.UserAvatar_oilTxCY(avatarData, modifier, contentDescription, size, this.`$showKeyWordsUi`, gapComposer, updateChangedFlags)
            }
            7 -> {
                val onClick = this.`$emptyDarkAvatarData` as Function0<Unit>
                val modifier = this.`$rtcConnectionState` as Modifier
                val shape = this.`$state` as Shape
                // Cast to the concrete ComposableLambdaImpl, the same type the id 7 constructor
                // demands, so a plain function in this slot fails here.
                val content = this.`$modifier` as ComposableLambdaImpl
                val gapComposer = composer as GapComposer
                val updateChangedFlags = Updater.updateChangedFlags(this.`$$changed` or 1)
                UuidKt.SuperButton(onClick, modifier, shape, this.`$showKeyWordsUi`, content, gapComposer, updateChangedFlags)
            }
            else -> {
                // Reached for id 8 and for any id not listed above. An unexpected id therefore
                // fails on these casts unless its slots happen to hold media values.
                val state = this.`$emptyDarkAvatarData` as LocalMediaViewState
                val localMedia = this.`$rtcConnectionState` as LocalMedia
                val function = this.`$state` as Function0<Unit>
                val modifier = this.`$modifier` as Modifier
                val gapComposer = composer as GapComposer
                val updateChangedFlags = Updater.updateChangedFlags(this.`$$changed` or 1)
                RandomKt.MediaImageView(state, localMedia, this.`$showKeyWordsUi`, function, modifier, gapComposer, updateChangedFlags)
            }
        }
    }
}
