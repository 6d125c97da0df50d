/*
 * Packs many unrelated Compose bodies and one bottom-sheet drag handler into a single two-argument
 * function object, picking the body by an integer id. A constructor stores the id and up to four
 * captured values; invoke later casts those values back to the types its case expects and calls
 * the matching screen or component. For composable cases, p1 is the composer and p2, when it is
 * read, is the changed mask. In the drag case, p2 is a drag amount. The stored slot layout must
 * match what the chosen case reads, or the casts in invoke throw ClassCastException.
 */
package io.element.android.features.space.impl.leave

import androidx.compose.foundation.layout.ColumnKtMerged as ColumnKt
import androidx.compose.foundation.layout.FixedIntInsets
import androidx.compose.foundation.layout.OffsetKtMerged as OffsetKt
import androidx.compose.foundation.layout.SizeKtMerged as SizeKt
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.NavigationDrawerKt
import androidx.compose.material3.TabKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ExpectJvmMerged as Expect_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierMerged as ZIndexModifierKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.TextStyle
import coil3.decode.DecodeUtilsMerged as DecodeUtils
import com.bumble.appyx.core.integrationpoint.ActivityIntegrationPoint
import com.bumble.appyx.utils.customisations.NodeCustomisationDirectoryImpl
import io.element.android.call.ui.CallStageExternalSyntheticLambda18
import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.TypographyTokens
import io.element.android.features.messages.impl.timeline.components.reactionsummary.ReactionSummaryViewKt
import io.element.android.features.poll.impl.history.model.PollHistoryItem
import io.element.android.features.preferences.impl.admin.AdminDesignKt
import io.element.android.features.preferences.impl.admin.rewards.AdminRewardsViewKt
import io.element.android.features.preferences.impl.mail.TuBodyMailDesignKt
import io.element.android.features.preferences.impl.mail.TuBodyMailState
import io.element.android.features.preferences.impl.mail.TuBodyMailViewKt
import io.element.android.features.preferences.impl.privacy.PrivacySettingsViewKt
import io.element.android.features.preferences.impl.rewards.ProfileAppearanceState
import io.element.android.features.preferences.impl.rewards.PromoCodesViewKt
import io.element.android.features.preferences.impl.user.profile.TuBodyProfileViewKt
import io.element.android.features.reportroom.impl.ReportRoomViewExternalSyntheticLambda5
import io.element.android.features.rolesandpermissions.impl.roles.ChangeRolesViewKt
import io.element.android.features.roomdetails.impl.RoomDetailsState
import io.element.android.features.roomdetails.impl.RoomDetailsViewKt
import io.element.android.features.roommembermoderation.impl.DefaultRoomMemberModerationRenderer
import io.element.android.features.roommembermoderation.impl.InternalRoomMemberModerationState
import io.element.android.features.roommembermoderation.impl.RoomMemberModerationViewKt
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.designsystem.components.ExpandableBottomSheetLayoutState
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.theme.components.TextKt
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerState
import io.element.android.libraries.emoji.impl.picker.EmojiCategory
import io.element.android.libraries.emoji.impl.picker.EmojiPickerViewKt
import io.element.android.libraries.matrix.api.admin.TuBodyAdminHostMetrics
import io.element.android.libraries.matrix.api.admin.TuBodyAdminMonitoring
import io.element.android.libraries.matrix.api.admin.TuBodyAdminOverview
import io.element.android.libraries.matrix.api.admin.TuBodyAdminResticBackup
import io.element.android.libraries.matrix.api.privacy.TuBodyPrivacyAudience
import io.element.android.libraries.matrix.api.rewards.TuBodyPromoCode
import io.element.android.libraries.matrix.api.room.RoomMember
import io.element.android.libraries.matrix.api.user.TuBodyProfileStatus
import io.element.android.libraries.matrix.ui.media.contentvalidation.ContentValidationValue
import io.element.android.libraries.mediaviewer.impl.details.MediaBottomSheetState
import io.element.android.libraries.mediaviewer.impl.details.MediaDetailsBottomSheetKt
import io.element.android.libraries.mediaviewer.impl.gallery.MediaGalleryState
import io.element.android.libraries.mediaviewer.impl.gallery.ui.CaptionViewKt
import io.element.android.libraries.mediaviewer.impl.model.MediaItem
import io.element.android.libraries.mediaviewer.impl.viewer.MediaViewerViewKt
import io.element.android.libraries.roomselect.impl.RoomSelectNodeExternalSyntheticLambda0
import io.element.android.libraries.tubodymail.TuBodyMailMessageSummary
import io.element.android.libraries.voiceplayer.api.VoiceMessageState
import io.element.android.x.MainActivityExternalSyntheticLambda8
import kotlin.math.roundToInt
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.`BufferedChannel$$ExternalSyntheticLambda2`
import me.saket.telephoto.flick.RealFlickToDismissState
import okhttp3.internal.http2.`Http2Connection$$ExternalSyntheticLambda2`
import okio.Options
import org.jsoup.Jsoup
import org.jsoup.nodes.NodeUtils
import ua.tubody.messenger.R

/**
 * Composable lambdas of several screens sharing one class; [lambdaId] selects the body that [invoke] runs.
 */
class LeaveSpaceViewExternalSyntheticLambda2 : Function2<Any?, Any?, Any?> {
    /**
     * Selects the branch of invoke. It is set once per instance by whichever constructor ran.
     * Values 0 through 28 have their own cases, and any other value falls through to the
     * flick-to-dismiss effects.
     */
    @JvmField
    val lambdaId: Int

    /**
     * The four captured slots are untyped. Their meaning depends entirely on lambdaId, so a caller
     * must place each value in the slot its case casts from. For example, case 7 reads its back
     * callback from second, not first.
     */
    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    @JvmField
    val third: Any?

    @JvmField
    val fourth: Any?

    constructor(state: VoiceMessageState, voice: MediaItem.Voice, value: ContentValidationValue, function: Function0<*>) {
        // Builds the case 28 voice row. The callback goes into second and the voice item into
        // third, matching the order case 28 reads, even though the parameters arrive in a
        // different order.
        lambdaId = 28
        first = state
        third = voice
        fourth = value
        second = function
    }

    /**
     * The casts to function types can't be checked at runtime because of erasure. A wrongly typed
     * callback fails only when it is invoked, not at the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // These three locals are read by several cases. They hoist the Modifier companion used as
        // a base modifier, the composer's empty-slot sentinel used by the remember checks, and the
        // value every call returns.
        val companion = Modifier
        val empty = Composer.Empty
        val unit = Unit
        // Every branch except 19 treats p1 as the composer. Branches that pass a fixed
        // updateChangedFlags mask ignore p2. Branches that call shouldExecute read p2 as the
        // incoming changed mask.
        when (lambdaId) {
            0 -> {
                val state = first as LeaveSpaceState
                val firstCallback = second as Function0<Unit>
                val secondCallback = third as Function0<Unit>
                val thirdCallback = fourth as Function0<Unit>
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // The body runs only when the composer reports it must, based on the mask's low
                // bit and whether its low two bits equal 2. Otherwise skipToGroupEnd keeps the
                // previously emitted content in place.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val showLeaveButton = state.showLeaveButton
                    val areCreatorsPrivileged = state.areCreatorsPrivileged
                    val selectedRoomsCount = state.selectedRoomsCount
                    val needsOwnerChange = state.needsOwnerChange
                    // The two owner-change flags are mutually exclusive. When needsOwnerChange is
                    // false, both are false. When it is true, exactly one is set, depending on
                    // areCreatorsPrivileged.
                    val ownerChangeWithoutCreators = needsOwnerChange && !areCreatorsPrivileged
                    val ownerChangeWithCreators = needsOwnerChange && areCreatorsPrivileged
                    // The leave callback is cached in the composition slot table. It is rebuilt
                    // only when a different state instance arrives or nothing has been stored yet.
                    // This keeps LeaveSpaceButtons from seeing a new lambda on every
                    // recomposition.
                    val stateChanged = composer.changedInstance(state)
                    var onLeave = composer.rememberedValue()
                    if (stateChanged || onLeave === empty) {
                        onLeave = LeaveSpaceViewExternalSyntheticLambda5(state, 4)
                        composer.updateRememberedValue(onLeave)
                    }
                    // The positional order of callbacks here is fixed by the LeaveSpaceButtons
                    // signature. Swapping firstCallback, secondCallback or thirdCallback would
                    // wire buttons to the wrong actions without any compile error.
                    LeaveSpaceViewKt.LeaveSpaceButtons(
                        showLeaveButton, selectedRoomsCount, onLeave as Function0<Unit>, ownerChangeWithoutCreators,
                        firstCallback, ownerChangeWithCreators, secondCallback, thirdCallback, composer, 0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val data = first as AvatarData
                val firstText = second as String
                val secondText = third as String
                val thirdText = fourth as String
                val composer = p1 as GapComposer
                // p2 is not read. A fixed flag value is passed through updateChangedFlags, so this
                // row recomposes with the same mask each time it is invoked.
                ReactionSummaryViewKt.SenderRow(data, firstText, secondText, thirdText, composer, Updater.updateChangedFlags(1))
            }
            2 -> {
                val item = first as PollHistoryItem
                val pollCallback = second as Function2<Any?, Any?, Unit>
                val firstHandler = third as Function1<Any?, Unit>
                val secondHandler = fourth as Function1<Any?, Unit>
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // When the composer says to execute, this case emits a column by hand: a 16 dp
                // padded layout node holding the date text, a 4 dp spacer and the poll content.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val modifier = OffsetKt.padding_3ABfNKs(companion, 16.0f)
                    val measurePolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Start, composer, 0)
                    // The key hash, the composition locals and the materialized modifier are
                    // captured before the node starts. They are then written onto the node through
                    // the set_impl calls below.
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materializedModifier = ZIndexModifierKt.materializeModifier(composer, modifier)
                    // A missing applier is reported before any node operation, because node
                    // creation needs an applier to attach to.
                    if (composer.applier == null) {
                        Updater.invalidApplier()
                    }
                    // startReusableNode must be matched by endNode further down. A new LayoutNode
                    // is created only while the composer is inserting. On recomposition the
                    // existing node is reused instead.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                    // reconcile_impl runs between the key hash and the modifier, so the modifier
                    // is applied to a node whose other properties are already set.
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materializedModifier, ComposeUiNode.Companion.SetModifier)
                    val formattedDate = item.formattedDate
                    val textSecondary = ElementTheme.getColors(composer).textSecondary
                    TextKt.Text_7emL0lc(
                        formattedDate, null, textSecondary, null, null, 0, false, 0, 0, null,
                        TypographyTokens.fontBodySmRegular, composer, 0, 0, 2042
                    )
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 4.0f))
                    // The poll callbacks are forwarded unchanged. The trailing null leaves the
                    // poll view's optional argument at its default.
                    DecodeUtils.PollContentView(item.state, pollCallback, firstHandler, secondHandler, null, composer, 0)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val backup = first as TuBodyAdminResticBackup
                val firstText = second as String
                val secondText = third as String
                val thirdText = fourth as String
                val composer = p1 as GapComposer
                // Like the other pass-through cases, this one ignores p2 and calls the card with
                // four captured values, unpacked in slot order first through fourth.
                AdminDesignKt.ResticPolicyCard(backup, firstText, secondText, thirdText, composer, Updater.updateChangedFlags(1))
            }
            4 -> {
                val overview = first as TuBodyAdminOverview
                val monitoring = third as TuBodyAdminMonitoring
                val metrics = fourth as TuBodyAdminHostMetrics
                // The click handler lives in second while the data objects sit in first, third and
                // fourth. Constructors that fill these slots must follow this layout.
                val onClick = second as Function0<Unit>
                val composer = p1 as GapComposer
                AdminDesignKt.ServerHeroCard(overview, monitoring, metrics, onClick, composer, Updater.updateChangedFlags(1))
            }
            5 -> {
                val text = first as String
                val list = third as List<*>
                val onDismiss = second as Function0<Unit>
                val onGrant = fourth as Function3<Any?, Any?, Any?, Unit>
                val composer = p1 as GapComposer
                // The grant handler takes three arguments. The list from third is passed straight
                // to the dialog without being checked here.
                AdminRewardsViewKt.GrantDialog(text, list, onDismiss, onGrant, composer, Updater.updateChangedFlags(385))
            }
            6 -> {
                val code = first as TuBodyPromoCode
                val list = third as List<*>
                val onDismiss = second as Function0<Unit>
                val onSave = fourth as Function1<Any?, Unit>
                val composer = p1 as GapComposer
                // first may hold a promo code to edit. The cast accepts null only if the captured
                // type allows it, so a null first slot makes this cast throw.
                AdminRewardsViewKt.PromoEditorDialog(code, list, onDismiss, onSave, composer, Updater.updateChangedFlags(385))
            }
            7 -> {
                val onBack = second as Function0<Unit>
                val summary = first as TuBodyMailMessageSummary
                val state = third as TuBodyMailState
                val mutableState = fourth as MutableState<Any?>
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // The top bar gets an empty title string. Its navigation and action content come
                // from remembered composable lambdas, so the back callback and the mail state are
                // captured once per composition slot rather than re-wrapped on each pass.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val colors = TuBodyMailDesignKt.mailTopBarColors(composer)
                    TextKt.TopAppBar(
                        "", null,
                        Expect_jvmKt.rememberComposableLambda(
                            -1529555809, true,
                            ReportRoomViewExternalSyntheticLambda5(3, onBack), composer
                        ),
                        Expect_jvmKt.rememberComposableLambda(
                            1286959624, true,
                            `BufferedChannel$$ExternalSyntheticLambda2`(summary, state, mutableState, 3), composer
                        ),
                        null, colors, composer, 3462, 82
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            8 -> {
                val state = first as TuBodyMailState
                val onClose = second as Function0<Unit>
                val firstMutableState = third as MutableState<Any?>
                val secondMutableState = fourth as MutableState<Any?>
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The drawer sheet is fixed at 304 dp wide with a transparent container. Its
                    // content lambda captures the mail state, the close callback and both mutable
                    // states, so drawer content can read and write them.
                    val modifier = SizeKt.width_3ABfNKs(companion, 304.0f)
                    val transparent = Color.Transparent
                    NavigationDrawerKt.ModalDrawerSheet_afqeVBk(
                        modifier,
                        RoundedCornerShapeKt.`RoundedCornerShape_a9UjIt4$default`(28.0f, 28.0f, 9), transparent, 0L,
                        FixedIntInsets(),
                        Expect_jvmKt.rememberComposableLambda(
                            772420859, true,
                            CallStageExternalSyntheticLambda18(state, onClose, firstMutableState, secondMutableState, 21),
                            composer
                        ), composer, 1573254
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            9 -> {
                val state = first as TuBodyMailState
                val firstCallback = second as Function0<Unit>
                val secondCallback = third as Function0<Unit>
                val onSelect = fourth as Function1<Any?, Unit>
                val composer = p1 as GapComposer
                // The switcher dialog receives two plain callbacks and a selection handler taking
                // one argument. They are kept in slots second, third and fourth respectively.
                TuBodyMailViewKt.MailAccountSwitcherDialog(state, firstCallback, secondCallback, onSelect, composer, Updater.updateChangedFlags(57))
            }
            10 -> {
                val state = first as TuBodyMailState
                val firstCallback = second as Function0<Unit>
                val secondCallback = third as Function0<Unit>
                val thirdCallback = fourth as Function0<Unit>
                val composer = p1 as GapComposer
                // The drawer content is called directly here, while case 8 wraps it or related
                // content inside a modal sheet. Both read the same mail state type from first.
                TuBodyMailViewKt.MailDrawerContent(state, firstCallback, secondCallback, thirdCallback, composer, Updater.updateChangedFlags(3465))
            }
            11 -> {
                val title = first as String
                val audience = third as TuBodyPrivacyAudience
                val onSelect = fourth as Function1<Any?, Unit>
                val onDismiss = second as Function0<Unit>
                val composer = p1 as GapComposer
                // The handler order passed on is onSelect then onDismiss, although they are stored
                // in fourth and second.
                PrivacySettingsViewKt.AudiencePickerDialog(title, audience, onSelect, onDismiss, composer, Updater.updateChangedFlags(3073))
            }
            12 -> {
                val state = first as ProfileAppearanceState
                val text = second as String
                val list = third as List<*>
                val onSelect = fourth as Function1<Any?, Unit>
                val composer = p1 as GapComposer
                // The style chips read the appearance state, a label string and the option list.
                // The selection handler receives the picked item.
                PromoCodesViewKt.StyleChips(state, text, list, onSelect, composer, Updater.updateChangedFlags(49))
            }
            13 -> {
                val status = first as TuBodyProfileStatus
                val action = third as AsyncAction<*>
                val onSelect = fourth as Function1<Any?, Unit>
                val onDismiss = second as Function0<Unit>
                val composer = p1 as GapComposer
                // The quick status dialog gets the async action from third, so it can reflect the
                // progress of a pending status change.
                TuBodyProfileViewKt.TuBodyQuickStatusDialog(status, action, onSelect, onDismiss, composer, Updater.updateChangedFlags(1))
            }
            14 -> {
                val member = first as RoomMember
                val firstHandler = second as Function1<Any?, Unit>
                val secondHandler = third as Function1<Any?, Unit>
                val list = fourth as ImmutableList<*>
                val composer = p1 as GapComposer
                // Each member row gets two single-argument handlers and the captured immutable
                // list, forwarded in slot order.
                ChangeRolesViewKt.ListMemberItem(member, firstHandler, secondHandler, list, composer, Updater.updateChangedFlags(1))
            }
            15 -> {
                val state = first as RoomDetailsState
                val firstCallback = second as Function0<Unit>
                val secondCallback = third as Function0<Unit>
                val handler = fourth as Function1<Any?, Unit>
                val composer = p1 as GapComposer
                // The main actions section receives the room details state plus two plain
                // callbacks and one single-argument handler.
                RoomDetailsViewKt.MainActionsSection(state, firstCallback, secondCallback, handler, composer, Updater.updateChangedFlags(9))
            }
            16 -> {
                val renderer = first as DefaultRoomMemberModerationRenderer
                val state = second as InternalRoomMemberModerationState
                val callback = third as Function2<Any?, Any?, Unit>
                val handler = fourth as Function1<Any?, Unit>
                val composer = p1 as GapComposer
                // Here the composable is a member of the renderer object stored in first, rather
                // than a top-level function. The moderation state comes from second.
                renderer.Render(state, callback, handler, composer, Updater.updateChangedFlags(3073))
            }
            17 -> {
                val state = first as InternalRoomMemberModerationState
                val callback = second as Function2<Any?, Any?, Unit>
                val handler = third as Function1<Any?, Unit>
                val modifier = fourth as Modifier
                val composer = p1 as GapComposer
                // This case reuses the moderation state type from case 16 but calls the full view
                // with a caller-supplied modifier taken from fourth.
                RoomMemberModerationViewKt.RoomMemberModerationView(state, callback, handler, modifier, composer, Updater.updateChangedFlags(3073))
            }
            18 -> {
                val point = first as ActivityIntegrationPoint
                val modifier = second as Modifier
                val customisations = third as NodeCustomisationDirectoryImpl
                val factory = fourth as MainActivityExternalSyntheticLambda8
                val composer = p1 as GapComposer
                // The debug host gets the activity integration point, a modifier, the
                // customisation directory and a factory object, each cast to its exact class.
                NodeUtils.DebugNavStateNodeHost(point, modifier, customisations, factory, composer, Updater.updateChangedFlags(1))
            }
            19 -> {
                // Not a composable case. p1 is ignored, p2 is a pixel drag delta, and the three
                // int states hold the collapsed, current and expanded heights. A positive delta
                // shrinks the current size.
                val state = first as ExpandableBottomSheetLayoutState
                val collapsedSize = second as ParcelableSnapshotMutableIntState
                val currentSize = third as ParcelableSnapshotMutableIntState
                val expandedSize = fourth as ParcelableSnapshotMutableIntState
                val dragAmount = p2 as Float
                // Applies the drag within the collapsed and expanded bounds.
                val dragged = maxOf(collapsedSize.intValue, currentSize.intValue - dragAmount.roundToInt())
                // Example with collapsed 100, current 300 and expanded 500. A delta of 50.4 rounds
                // to 50, so 300 − 50 = 250, which stays within bounds and yields DRAGGING. A delta
                // of −300 gives 600, which is clamped to 500 and yields EXPANDED. A delta of 250
                // gives 50, which is raised to 100 and yields COLLAPSED.
                val newSize = minOf(expandedSize.intValue, dragged)
                // EXPANDED is tested first, so if the collapsed and expanded sizes are equal, any
                // drag reports EXPANDED.
                val position = if (newSize == expandedSize.intValue) {
                    ExpandableBottomSheetLayoutState.Position.EXPANDED
                } else if (newSize == collapsedSize.intValue) {
                    ExpandableBottomSheetLayoutState.Position.COLLAPSED
                } else {
                    ExpandableBottomSheetLayoutState.Position.DRAGGING
                }
                // The position is written before the size. Both are snapshot-backed writes, so
                // readers observe them in the same frame.
                state.internalPosition = position
                currentSize.intValue = newSize
            }
            20 -> {
                val title = first as String
                val style = second as TextStyle
                val otherStyle = third as TextStyle
                val modifier = fourth as Modifier
                val composer = p1 as GapComposer
                // The adaptive title gets two text styles and a modifier, all forwarded in slot
                // order from first to fourth.
                Options.Companion.AdaptativeTitle(title, style, otherStyle, modifier, composer, Updater.updateChangedFlags(1))
            }
            21 -> {
                val state = first as DefaultEmojiPickerState
                val onBackspace = second as Function0<Unit>?
                val pagerState: PagerState = third as DefaultPagerState
                val scope = fourth as CoroutineScope
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // Emits one tab per emoji category, then an optional backspace tab. The category
                // tabs sit inside a replace group, so the loop's slot entries stay grouped
                // together.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    composer.startReplaceGroup(396317351)
                    val iterator = state.categories.iterator()
                    var index = 0
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        val nextIndex = index + 1
                        // The running index is checked for going negative, which happens only if
                        // the counter overflows past Int.MAX_VALUE. In that case the helper throws
                        // instead of producing a tab with a negative page.
                        if (index < 0) {
                            NodeUtils.throwIndexOverflow()
                        }
                        val category = next as EmojiCategory
                        // A tab is selected when the pager's current page equals its position in
                        // the category list. The category order must therefore match the pager's
                        // page order.
                        val selected = pagerState.currentPage == index
                        // Each tab's click handler is remembered in its own slot. It is rebuilt
                        // when the scope instance, the pager state or the index changes, so a tab
                        // never scrolls to a stale page.
                        val invalid = composer.changedInstance(scope) or composer.changed(pagerState) or
                            composer.changed(index)
                        var onClick = composer.rememberedValue()
                        if (invalid || onClick === empty) {
                            onClick = `Http2Connection$$ExternalSyntheticLambda2`(scope, pagerState, index, 3)
                            composer.updateRememberedValue(onClick)
                        }
                        TabKt.Tab_wqdebIU(
                            selected, onClick as Function0<Unit>, null, false,
                            Expect_jvmKt.rememberComposableLambda(
                                -2042524165, true,
                                RoomSelectNodeExternalSyntheticLambda0(17, category), composer
                            ), 0L, 0L,
                            composer, 196608
                        )
                        index = nextIndex
                    }
                    composer.endReplaceGroup()
                    // The two branches use different group keys. Toggling between a null and a
                    // non-null backspace callback then replaces the group instead of mismatching
                    // slots. The empty else group keeps the structure present when no backspace
                    // tab is drawn.
                    if (onBackspace != null) {
                        composer.startReplaceGroup(-598149598)
                        EmojiPickerViewKt.BackspaceTab(onBackspace, null, composer, 0)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-598081367)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            22 -> {
                val confirmation = first as MediaBottomSheetState.DeleteConfirmation
                val onDelete = third as Function1<Any?, Unit>
                val onDismiss = second as Function0<Unit>
                val modifier = fourth as Modifier
                val composer = p1 as GapComposer
                // The delete confirmation sheet takes the delete handler before the dismiss
                // callback, even though the dismiss callback is stored in the earlier slot.
                MediaDetailsBottomSheetKt.MediaDeleteConfirmationBottomSheet(
                    confirmation, onDelete, onDismiss,
                    modifier, composer, Updater.updateChangedFlags(9)
                )
            }
            23 -> {
                val state = first as MediaGalleryState
                val onBack = second as Function0<Unit>
                val handler = third as Function1<Any?, Unit>
                val modifier = fourth as Modifier
                val composer = p1 as GapComposer
                // The gallery view is reached through a function on Jsoup's companion with the
                // gallery state, a back callback, an event handler and a modifier.
                Jsoup.MediaGalleryView(state, onBack, handler, modifier, composer, Updater.updateChangedFlags(9))
            }
            24 -> {
                val audio = first as MediaItem.Audio
                val value = fourth as ContentValidationValue
                val firstCallback = second as Function0<Unit>
                val secondCallback = third as Function0<Unit>
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // The audio row shows the file name, the formatted size and the audio icon. It
                // counts as loading only while the validation value is the Loading variant, so
                // every other variant shows the row as idle.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val mediaInfo = audio.mediaInfo
                    val filename = mediaInfo.filename
                    val formattedFileSize = mediaInfo.formattedFileSize
                    val vector = DecodeUtils.vectorResource(R.drawable.ic_compound_audio, composer, 6)
                    CaptionViewKt.GalleryFileListItemContent(
                        filename, formattedFileSize, vector,
                        value is ContentValidationValue.Loading, firstCallback, secondCallback, composer, 0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            25 -> {
                val file = first as MediaItem.File
                val value = fourth as ContentValidationValue
                val firstCallback = second as Function0<Unit>
                val secondCallback = third as Function0<Unit>
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // This matches case 24 apart from the item type and the icon, which here is the
                // attachment drawable. The two cases share the constructor that stores the
                // validation value in fourth.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val mediaInfo = file.mediaInfo
                    val filename = mediaInfo.filename
                    val formattedFileSize = mediaInfo.formattedFileSize
                    val vector = DecodeUtils.vectorResource(R.drawable.ic_compound_attachment, composer, 6)
                    CaptionViewKt.GalleryFileListItemContent(
                        filename, formattedFileSize, vector,
                        value is ContentValidationValue.Loading, firstCallback, secondCallback, composer, 0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            26 -> {
                val image = first as MediaItem.Image
                val firstCallback = second as Function0<Unit>
                val secondCallback = third as Function0<Unit>
                val modifier = fourth as Modifier
                val composer = p1 as GapComposer
                // The image item view receives two callbacks and the modifier. No validation value
                // is read in this case, unlike the file and audio cases.
                CaptionViewKt.ImageItemView(image, firstCallback, secondCallback, modifier, composer, Updater.updateChangedFlags(9))
            }
            27 -> {
                val video = first as MediaItem.Video
                val firstCallback = second as Function0<Unit>
                val secondCallback = third as Function0<Unit>
                val modifier = fourth as Modifier
                val composer = p1 as GapComposer
                // The video item view mirrors case 26, with the same slot layout and flags, only
                // for a video item.
                CaptionViewKt.VideoItemView(video, firstCallback, secondCallback, modifier, composer, Updater.updateChangedFlags(9))
            }
            28 -> {
                val state = first as VoiceMessageState
                val voice = third as MediaItem.Voice
                val value = fourth as ContentValidationValue
                val onClick = second as Function0<Unit>
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The voice row combines the player state from first with the voice item from
                    // third. Loading is derived the same way as in the file cases, true only for
                    // the Loading variant.
                    CaptionViewKt.VoiceInfoRow(state, voice, value is ContentValidationValue.Loading, onClick, composer, 64)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Reached for every lambdaId outside 0 through 28, including negative values. The
                // stored slots must then hold the flick-to-dismiss state and its three handlers.
                val state = first as RealFlickToDismissState
                val callback = second as Function2<Any?, Any?, Unit>
                val firstHandler = third as Function1<Any?, Unit>
                val secondHandler = fourth as Function1<Any?, Unit>
                val composer = p1 as GapComposer
                MediaViewerViewKt.DismissFlickEffects(state, callback, firstHandler, secondHandler, composer, Updater.updateChangedFlags(1))
            }
        }
        // Every case, including the non-composable drag handler, returns Unit. Callers that expect
        // a value from this function always receive Unit.
        return unit
    }

    /**
     * Stores a media event with its validation value in fourth and two actions in second and
     * third. This is the layout cases 24 and 25 read, with the case chosen by the lambdaId
     * argument.
     */
    constructor(
        event: MediaItem.Event,
        value: ContentValidationValue,
        primaryAction: Function0<*>,
        secondaryAction: Function0<*>,
        lambdaId: Int,
    ) {
        this.lambdaId = lambdaId
        first = event
        fourth = value
        second = primaryAction
        third = secondaryAction
    }

    /**
     * The leading int is not stored. Slots are copied in declared order, so the caller alone must
     * match them to the layout of the chosen case.
     */
    constructor(ignored: Int, lambdaId: Int, first: Any?, second: Any?, third: Any?, fourth: Any?) {
        this.lambdaId = lambdaId
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * The same as the previous constructor but without the unused leading int. The id comes last.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, lambdaId: Int) {
        this.lambdaId = lambdaId
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Takes a plain callback as its fourth argument and stores it in second. This matches cases
     * such as 4 and 22 that keep a callback in second and data in third.
     */
    constructor(first: Any?, third: Any?, fourth: Any?, second: Function0<*>, ignored: Int, lambdaId: Int) {
        this.lambdaId = lambdaId
        this.first = first
        this.third = third
        this.fourth = fourth
        this.second = second
    }

    /**
     * Differs from the previous constructor only in argument order, with the callback third and
     * the fourth slot's value fourth. Both end with the same slot layout.
     */
    constructor(first: Any?, third: Any?, second: Function0<*>, fourth: Any?, ignored: Int, lambdaId: Int) {
        this.lambdaId = lambdaId
        this.first = first
        this.third = third
        this.second = second
        this.fourth = fourth
    }

    constructor(
        function: Function0<*>,
        summary: TuBodyMailMessageSummary,
        state: TuBodyMailState,
        mutableState: MutableState<*>,
    ) {
        // Fixes the id to 7. The header case reads second as the back callback and third as the
        // mail state, and this assignment order matches that.
        lambdaId = 7
        second = function
        first = summary
        third = state
        fourth = mutableState
    }
}
