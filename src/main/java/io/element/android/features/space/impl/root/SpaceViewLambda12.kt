/*
 * Wraps the bodies of twenty distinct composable calls and one text-selection callback in a single
 * two-argument function type, and picks the body by an integer kind fixed when the object is
 * built. The three stored slots hold the captured values, and invoke casts them back to the types
 * its kind expects before forwarding them, usually with the composer taken from the first
 * argument. Kinds 6, 9, 11 and the fallback also read the second argument as changed flags and may
 * skip their work, while kind 19 reads both arguments as selection bounds. Slot order differs
 * between kinds, so each constructor and its branch must agree on it.
 */
package io.element.android.features.space.impl.root

import android.graphics.Bitmap

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ExpectJvmMerged as Expect_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.work.OperationKt

import io.element.android.features.securebackup.impl.reset.password.ResetIdentityPasswordState
import io.element.android.features.space.impl.addroom.AddRoomToSpaceViewKt
import io.element.android.features.startchat.impl.components.UserListViewKt
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationState
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationViewKt
import io.element.android.features.viewfolder.impl.file.`FileContentKt$$ExternalSyntheticLambda0`
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.designsystem.components.BigIcon
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.theme.components.TextKt
import io.element.android.libraries.matrix.api.media.MediaSource
import io.element.android.libraries.matrix.api.verification.VerificationRequest
import io.element.android.libraries.matrix.ui.components.UserRowKt
import io.element.android.libraries.matrix.ui.model.SelectRoomInfo
import io.element.android.libraries.mediaviewer.api.MediaInfo
import io.element.android.libraries.mediaviewer.impl.gallery.MediaGalleryMode
import io.element.android.libraries.mediaviewer.impl.gallery.MediaGalleryState
import io.element.android.libraries.mediaviewer.impl.local.pdf.PdfViewerKt
import io.element.android.libraries.mediaviewer.impl.model.MediaItem
import io.element.android.libraries.mediaviewer.impl.viewer.MediaViewerViewKt
import io.element.android.libraries.permissions.api.localnetwork.LocalNetworkPermissionDialog
import io.element.android.libraries.textcomposer.components.markdown.MarkdownEditText
import io.element.android.libraries.textcomposer.model.MarkdownTextEditorState
import io.element.android.libraries.textcomposer.model.Suggestion
import io.element.android.libraries.troubleshoot.impl.history.PushHistoryState
import io.element.android.libraries.troubleshoot.impl.history.`PushHistoryViewKt$$ExternalSyntheticLambda12`
import io.element.android.libraries.usersearch.api.UserSearchResult
import io.element.android.x.`MainActivityKt$$ExternalSyntheticLambda0`

import kotlin.math.MathKt
import kotlin.ranges.IntRange
import io.element.android.x.merged.TypesJVMMerged as TypesJVMKt
import kotlin.uuid.UuidKt

import kotlinx.collections.immutable.ImmutableList

import okhttp3.internal.Tags

import okio.Options
import okio._SegmentedByteString

import org.jsoup.Jsoup

import ua.tubody.messenger.R

/**
 * The constructor stays private, so every instance comes from one of the secondary constructors,
 * which fix or forward the kind; a kind that no numbered branch names falls through to the
 * fallback.
 */
class SpaceViewLambda12 private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?
) : (Any, Any) -> Any {
    /**
     * Builds kind 8, putting the modifier in the third slot and the arrangement and alignment in
     * the first two, which is the order branch 8 reads them back in.
     */
    constructor(modifier: Modifier, horizontal: Arrangement.Horizontal, vertical: Alignment.Vertical, i: Int) :
            this(8, horizontal, vertical, modifier)

    /**
     * Builds kind 6 with the callback in the second slot and the state in the third, not in
     * parameter order.
     */
    constructor(step: OutgoingVerificationState.Step, state: OutgoingVerificationState, function: () -> Unit) :
        this(6, step, function, state)

    /**
     * Builds kind 7 with the same slot layout as kind 6, but the third slot holds the outgoing
     * request itself instead of a state whose request branch 6 reads.
     */
    constructor(step: OutgoingVerificationState.Step, outgoing: VerificationRequest.Outgoing, function: () -> Unit, i: Int) :
        this(7, step, function, outgoing)

    /**
     * Stores the three values in the given order under the given kind; callers must match the slot
     * order that the chosen branch casts.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) :
        this(kind, first, second, third)

    /**
     * Same slot layout as the previous constructor, with the kind taken from the final argument.
     */
    constructor(first: Any?, second: Any?, third: Any?, i: Int, kind: Int) :
        this(kind, first, second, third)

    /**
     * Builds kind 20, which no numbered branch handles, so invoke runs the fallback; the state
     * goes first and the callback second.
     */
    constructor(function: () -> Unit, state: MutableState<*>, pushHistoryState: PushHistoryState) :
        this(20, state, function, pushHistoryState)

    /**
     * Each branch returns Unit; a slot or argument of the wrong type fails with ClassCastException
     * at its cast, before any composable runs.
     */
    override fun invoke(p1: Any, p2: Any): Any {
        val unit = Unit
        when (kind) {
            // Kinds 0 to 5, 7, 8, 10 and 12 to 17 share one shape: cast the three slots, take the
            // composer from p1, and call the composable with updated flags and no skip check of
            // their own.
            0 -> {
                val shown = first as TopicViewerState.Shown
                val function = second as () -> Unit
                val modifier = third as Modifier

                // Only the composer is used here; the second argument is ignored, and the changed
                // flags handed on come from updateChangedFlags instead.
                val composer = p1 as GapComposer

                SpaceViewKt.TopicViewerBottomSheet(
                    shown,
                    function,
                    modifier,
                    composer,
                    Updater.updateChangedFlags(1)
                )

                return unit
            }

            1 -> {
                val state = first as ResetIdentityPasswordState
                val function = second as () -> Unit
                val modifier = third as Modifier

                val composer = p1 as GapComposer

                OperationKt.ResetIdentityPasswordView(
                    state,
                    function,
                    modifier,
                    composer,
                    Updater.updateChangedFlags(1)
                )

                return unit
            }

            2 -> {
                val action = first as AsyncAction<*>
                val function = second as () -> Unit
                val function1 = third as () -> Unit

                val composer = p1 as GapComposer

                AddRoomToSpaceViewKt.SaveActionView(
                    action,
                    function,
                    function1,
                    composer,
                    Updater.updateChangedFlags(1)
                )

                return unit
            }

            // Kind 3 stores the name first and the avatar second, the order SpaceAvatarAndNameRow
            // takes them.
            3 -> {
                val name = first as String
                val data = second as AvatarData
                val modifier = third as Modifier

                val composer = p1 as GapComposer

                SpaceViewKt.SpaceAvatarAndNameRow(
                    name,
                    data,
                    modifier,
                    composer,
                    Updater.updateChangedFlags(1)
                )

                return unit
            }

            4 -> {
                val result = first as UserSearchResult
                val function = second as () -> Unit
                val modifier = third as Modifier

                val composer = p1 as GapComposer

                // Unlike most branches, the flag value handed on here is built from 385 rather
                // than 1.
                UserListViewKt.SearchSingleUserResultItem(
                    result,
                    function,
                    modifier,
                    composer,
                    Updater.updateChangedFlags(385)
                )

                return unit
            }

            5 -> {
                val state = first as OutgoingVerificationState
                val function = second as () -> Unit
                val function1 = third as () -> Unit

                val composer = p1 as GapComposer

                OutgoingVerificationViewKt.OutgoingVerificationBottomMenu(
                    state,
                    function,
                    function1,
                    composer,
                    Updater.updateChangedFlags(1)
                )

                return unit
            }

            6 -> {
                val step = first as OutgoingVerificationState.Step
                val state = third as OutgoingVerificationState
                val function = second as () -> Unit

                val composer = p1 as GapComposer
                val intValue = p2 as Int
                // With p2 = 2, (2 and 3) is 2, so the second argument is false and the composer
                // may skip; with p2 = 3 or 0 it is true and the body runs.
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Passes the state's request, not the state itself, with a flag value of 0
                    // instead of updated flags.
                    OutgoingVerificationViewKt.OutgoingVerificationContent(
                        step,
                        state.request,
                        function,
                        composer,
                        0
                    )
                } else {
                    // Skipping leaves the content composed last time in place instead of
                    // re-running the call.
                    composer.skipToGroupEnd()
                }

                return unit
            }

            7 -> {
                val step = first as OutgoingVerificationState.Step
                val outgoing = third as VerificationRequest.Outgoing
                val function = second as () -> Unit

                val composer = p1 as GapComposer

                // Same composable as kind 6, but with the outgoing request passed directly and no
                // skip check.
                OutgoingVerificationViewKt.OutgoingVerificationContent(
                    step,
                    outgoing,
                    function,
                    composer,
                    Updater.updateChangedFlags(1)
                )

                return unit
            }

            8 -> {
                val modifier = third as Modifier
                val horizontal = first as Arrangement.Horizontal
                val vertical = second as Alignment.Vertical

                val composer = p1 as GapComposer

                // The modifier goes first here even though it is stored in the third slot.
                Options.Companion.IconTitlePlaceholdersRowMolecule_AjpBEmI(
                    modifier,
                    horizontal,
                    vertical,
                    composer,
                    Updater.updateChangedFlags(1)
                )

                return unit
            }

            9 -> {
                val title = first as String
                val subtitle = second as String
                val style = third as BigIcon.Style

                val composer = p1 as GapComposer
                val intValue = p2 as Int
                // Same skip test as kind 6: with p2 = 2 the call below is skipped if the composer
                // allows it.
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Fixed padding of 8 dp at the start and end and 16 dp at the bottom is
                    // applied here rather than taken from a slot; false and the trailing 0 and 16
                    // are passed unchanged.
                    Jsoup.IconTitleSubtitleMolecule(
                        title,
                        subtitle,
                        style,
                        Modifier.padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 16.dp),
                        false,
                        composer,
                        0,
                        16
                    )
                } else {
                    composer.skipToGroupEnd()
                }

                return unit
            }

            10 -> {
                val data = first as AvatarData
                val bitmap = second as Bitmap
                val modifier = third as Modifier

                val composer = p1 as GapComposer

                _SegmentedByteString.BitmapAvatar(
                    data,
                    bitmap,
                    modifier,
                    composer,
                    Updater.updateChangedFlags(1)
                )

                return unit
            }

            11 -> {
                val list = first as ImmutableList<*>
                // The integer slot may hold null, which the cast to Int? accepts.
                val integer = second as Int?
                val function = third as (Any) -> Unit

                val composer = p1 as GapComposer
                val intValue = p2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // The content lambda is rebuilt only when the list instance, the nullable
                    // integer or the callback changed; a new list instance with the same integer
                    // still forces a rebuild, while an unchanged trio reuses the remembered
                    // lambda.
                    val invalid = composer.changedInstance(list) or composer.changed(integer) or composer.changed(function)
                    var content = composer.rememberedValue()
                    // Composer.Empty marks that nothing is remembered yet, as on first
                    // composition, so the lambda is built then as well.
                    if (invalid || content == Composer.Empty) {
                        content = `FileContentKt$$ExternalSyntheticLambda0`(list, integer, function, 24)
                        composer.updateRememberedValue(content)
                    }

                    // Only the content lambda is supplied; every other parameter goes in as null
                    // or false, with 0 and 511 passed unchanged.
                    MathKt.LazyColumn(
                        null,
                        null,
                        null,
                        false,
                        null,
                        null,
                        null,
                        false,
                        null,
                        content as (Any) -> Unit,
                        composer,
                        0,
                        511
                    )
                } else {
                    composer.skipToGroupEnd()
                }

                return unit
            }

            12 -> {
                val list = first as ImmutableList<*>
                val function = second as (Any, Any) -> Unit
                val modifier = third as Modifier

                val composer = p1 as GapComposer

                Tags.FeatureListView(
                    list,
                    function,
                    modifier,
                    composer,
                    Updater.updateChangedFlags(1)
                )

                return unit
            }

            13 -> {
                val info = first as SelectRoomInfo
                val function = second as (Any) -> Unit
                val modifier = third as Modifier

                val composer = p1 as GapComposer

                UserRowKt.SelectedRoom(
                    info,
                    function,
                    modifier,
                    composer,
                    Updater.updateChangedFlags(1)
                )

                return unit
            }

            14 -> {
                val mode = first as MediaGalleryMode
                val state = second as MediaGalleryState
                val function = third as (Any) -> Unit

                val composer = p1 as GapComposer

                Jsoup.MediaGalleryPage(
                    mode,
                    state,
                    function,
                    composer,
                    Updater.updateChangedFlags(65)
                )

                return unit
            }

            15 -> {
                val indicator = first as MediaItem.LoadingIndicator
                val function = second as (Any) -> Unit
                val modifier = third as Modifier

                val composer = p1 as GapComposer

                Jsoup.LoadingMoreIndicator(
                    indicator,
                    function,
                    modifier,
                    composer,
                    Updater.updateChangedFlags(1)
                )

                return unit
            }

            16 -> {
                val data = first as AsyncData<*>
                val state = second as LazyListState
                val modifier = third as Modifier

                val composer = p1 as GapComposer

                PdfViewerKt.PdfPagesView(
                    data,
                    state,
                    modifier,
                    composer,
                    Updater.updateChangedFlags(1)
                )

                return unit
            }

            17 -> {
                val source = first as MediaSource
                val info = second as MediaInfo
                val modifier = third as Modifier

                val composer = p1 as GapComposer

                MediaViewerViewKt.ThumbnailView(
                    source,
                    info,
                    modifier,
                    composer,
                    Updater.updateChangedFlags(65)
                )

                return unit
            }

            18 -> {
                val dialog = first as LocalNetworkPermissionDialog
                val function = second as () -> Unit
                val function1 = third as () -> Unit

                val composer = p1 as GapComposer
                // The bare Modifier companion is passed as the modifier, so this dialog gets no
                // size or layout changes from the caller.
                val modifier = Modifier
                val updateChangedFlags = Updater.updateChangedFlags(1)

                val composer2 = composer
                UuidKt.LocalNetworkPermissionDialogView(
                    dialog,
                    function,
                    function1,
                    modifier,
                    composer2,
                    updateChangedFlags
                )

                return unit
            }

            19 -> {
                val state = first as MarkdownTextEditorState
                val view = second as MarkdownEditText
                val function = third as (Suggestion?) -> Unit

                // Kind 19 is not composable: both arguments are integers that become the selection
                // range, so invoke(3, 7) sets the selection to 3..7, and bounds given high first
                // yield an empty range.
                val intValue = p1 as Int
                val intValue_two = p2 as Int
                val range = IntRange(intValue, intValue_two)
                // The selection is stored first, then the suggestion is recomputed from the view's
                // editable text, and only then does the callback receive that fresh suggestion,
                // which may be null.
                state.selection = range
                val editableText = view.editableText
                state.currentSuggestion = Jsoup.checkSuggestionNeeded(editableText)
                function(state.currentSuggestion)
                return unit
            }

            else -> {
                // Fallback for any kind outside 0 to 19, including the 20 set by the
                // three-argument constructor; it lays out the push history top bar.
                val function = second as () -> Unit
                // The state is cast as MutableState of any type and is used only by the second
                // remembered lambda, together with the push history state.
                val state = first as MutableState<*>
                val pushHistoryState = third as PushHistoryState

                val composer = p1 as GapComposer
                val intValue = p2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // The title comes from the push history title string; the two remembered
                    // lambdas, one built from the callback and one from the state pair, keep the
                    // same instances across recompositions under their fixed keys.
                    TextKt.TopAppBar(
                        TypesJVMKt.stringResource(
                            R.string.screen_push_history_title,
                            composer
                        ),
                        null,
                        Expect_jvmKt.rememberComposableLambda(
                            -1280153310,
                            true,
                            `MainActivityKt$$ExternalSyntheticLambda0`(9, function),
                            composer
                        ),
                        Expect_jvmKt.rememberComposableLambda(
                            598905753,
                            true,
                            `PushHistoryViewKt$$ExternalSyntheticLambda12`(state, pushHistoryState),
                            composer
                        ),
                        null,
                        null,
                        composer,
                        3456,
                        114
                    )
                } else {
                    composer.skipToGroupEnd()
                }

                return unit
            }
        }
    }
}
