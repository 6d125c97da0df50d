/*
 * Picks one of eleven behaviours from a fixed integer id and runs it inside a single four-argument
 * function object. Each branch reads its two captured values and casts the call arguments to the
 * types it expects. Ids 0 and 1 update a pinch-zoom video transform, and id 8 sends VPN speed
 * defaults to an event sink. The other branches are composable bodies that take a composer as the
 * third argument and a changed-flags int as the fourth. Each of those sets the changed bits for
 * the parameters it tracks, skips to the group end when nothing relevant changed, and otherwise
 * calls the screen content, remembering any callbacks it builds in the composer's slot table.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package io.element.android.call.ui

import androidx.compose.foundation.layout.BoxKtMerged as BoxKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKtMerged as SizeKt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierMerged as ZIndexModifierKt
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.semantics.semantics
import io.element.android.features.messages.impl.messagecomposer.showTextFormatting
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import io.element.android.features.ftue.impl.`FtueFlowNode$onBuilt$1`
import io.element.android.features.home.impl.components.`HomeTopBarKt$SpaceFilterButton$2$1`
import io.element.android.features.messages.impl.MessagesState
import io.element.android.features.messages.impl.attachments.Attachment
import io.element.android.features.messages.impl.attachments.preview.AttachmentsPreviewState
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.poll.impl.history.PollHistoryState
import io.element.android.features.poll.impl.history.`PollHistoryViewKt$PollHistoryView$2$1$3$1$1`
import io.element.android.features.poll.impl.history.model.PollHistoryFilter
import io.element.android.features.preferences.impl.admin.AdminAccent
import io.element.android.features.preferences.impl.admin.AdminDesignKt
import io.element.android.features.preferences.impl.admin.AdminPanelSection
import io.element.android.features.preferences.impl.admin.AdminPanelState
import io.element.android.features.preferences.impl.admin.mail.AdminMailViewKt
import io.element.android.features.preferences.impl.admin.rewards.AdminRewardsViewKt
import io.element.android.features.preferences.impl.admin.vpn.AdminVpnEvent
import io.element.android.features.preferences.impl.admin.vpn.AdminVpnState
import io.element.android.features.preferences.impl.admin.vpn.AdminVpnViewKt
import io.element.android.features.rolesandpermissions.impl.roles.ChangeRolesState
import io.element.android.features.rolesandpermissions.impl.roles.ChangeRolesViewKt
import io.element.android.features.rolesandpermissions.impl.roles.`ChangeRolesViewKt$$ExternalSyntheticLambda16`
import io.element.android.features.rolesandpermissions.impl.roles.MembersByRole
import io.element.android.features.share.impl.`SharePresenter$present$1$1`
import io.element.android.libraries.designsystem.components.ExpandableBottomSheetLayoutState
import io.element.android.libraries.designsystem.theme.components.IconKt
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAccessState
import io.element.android.libraries.mediaviewer.impl.gallery.MediaGalleryMode
import io.element.android.libraries.mediaviewer.impl.gallery.MediaGalleryState
import io.element.android.libraries.mediaviewer.impl.local.DefaultLocalMediaRenderer
import kotlin.coroutines.Continuation
import io.element.android.x.merged.TypesJVMMerged as TypesJVMKt
import kotlinx.coroutines.CoroutineScope
import org.jsoup.JsoupMerged as Jsoup
import org.jsoup.helper.ValidateMerged as Validate
import ua.tubody.messenger.R

/**
 * Any caller can pair any classId with any captured values. Each branch casts on the assumption
 * that the types match, so a wrong pairing fails with ClassCastException at that branch's first
 * cast, not when the object is built.
 */
@Suppress("UNCHECKED_CAST")
class CallStageLambda(
    val classId: Int,
    val capturedFirst: Any?,
    val capturedSecond: Any?,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * What each parameter means depends on classId. In the composable branches p3 is the composer
     * and p4 the changed flags, p2 is the item or index being shown, and p1 is unused or is a
     * receiver scope or modifier. Branches that finish normally return Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        // rememberedValue returns this sentinel for a slot that has never been written. Each
        // remember block below compares against it by identity to decide whether it must build and
        // store a value.
        val empty = Composer.Empty
        when (classId) {
            // Pinch-zoom handler: p2 is this gesture event's zoom factor and p3 its pan delta,
            // while p1 and p4 are ignored. The result is written back into the shared transform
            // state.
            0 -> {
                val tile = capturedFirst as TileSlot
                val transform = capturedSecond as MutableState<VideoTransform>
                val zoom = p2 as Float
                val pan = p3 as Offset
                // Scale multiplies and is clamped to 1x–4x. For example, scale 2 with zoom 1.5
                // gives 3, and scale 3 with zoom 2 gives 6, which is clamped to 4.
                val nextScale = (transform.value.scale * zoom).coerceIn(1f, 4f)
                val rect = tile.rect
                // The pan limit on each axis is half the extra size that zooming adds. For a
                // 100-wide tile at scale 3, maxX = (300 - 100) / 2 = 100, so the x offset stays
                // within -100..100. At scale 1 the limit is 0, which snaps the content back to
                // centre.
                val maxX = ((rect.width * nextScale) - rect.width) / 2f
                val maxY = ((rect.height * nextScale) - rect.height) / 2f
                // Keep the zoomed content panned within the tile bounds
                transform.value = VideoTransform(
                    offset = Offset(
                        (pan.x + transform.value.offset.x).coerceIn(-maxX, maxX),
                        (pan.y + transform.value.offset.y).coerceIn(-maxY, maxY),
                    ),
                    scale = nextScale,
                )
                return Unit
            }
            // Uses the same zoom and pan clamping as branch 0, but takes the bounds from a
            // captured Rect instead of from a tile slot.
            1 -> {
                val rect = capturedFirst as Rect
                val transform = capturedSecond as MutableState<VideoTransform>
                val zoom = p2 as Float
                val pan = p3 as Offset
                val nextScale = (transform.value.scale * zoom).coerceIn(1f, 4f)
                val maxX = ((rect.width * nextScale) - rect.width) / 2f
                val maxY = ((rect.height * nextScale) - rect.height) / 2f
                transform.value = VideoTransform(
                    offset = Offset(
                        (pan.x + transform.value.offset.x).coerceIn(-maxX, maxX),
                        (pan.y + transform.value.offset.y).coerceIn(-maxY, maxY),
                    ),
                    scale = nextScale,
                )
                return Unit
            }
            2 -> {
                val state = capturedFirst as MessagesState
                val bottomSheetState = capturedSecond as ExpandableBottomSheetLayoutState
                val onContentClick = p2 as Function0<Unit>
                val composer = p3 as GapComposer
                var changed = p4 as Int
                // Bits 4–5 hold the state of p2. When the caller left them at zero (unknown), the
                // composer is asked whether the callback instance changed: 32 marks it as
                // different and 16 as the same.
                if ((changed and 0x30) == 0) {
                    changed = changed or if (composer.changedInstance(onContentClick)) 32 else 16
                }
                // The body runs when the lowest bit forces it or when the masked bits are anything
                // other than 144. When they equal 144, p2 was reported unchanged and the whole
                // group is skipped below.
                if (composer.shouldExecute(changed and 1, (changed and 0x91) != 144)) {
                    // In text formatting mode an accessible drag handle is shown; otherwise no
                    // handle is drawn and only a launched effect runs. The two branches use
                    // different replace-group keys, so switching between them discards the other
                    // branch's remembered slots instead of reusing them.
                    if (state.composerState.showTextFormatting) {
                        composer.startReplaceGroup(1793742889)
                        val expandDescription = TypesJVMKt.stringResource(R.string.a11y_expand_message_text_field, composer)
                        val collapseDescription = TypesJVMKt.stringResource(R.string.a11y_collapse_message_text_field, composer)
                        // The semantics lambda is rebuilt only when something it uses changed: the
                        // sheet state, either localized description, or the click callback (bits
                        // 0x70 equal to 32 mean the callback is different). Otherwise the stored
                        // instance is reused, so the modifier stays equal across recompositions.
                        val invalid = composer.changed(bottomSheetState) or composer.changed(expandDescription) or
                            composer.changed(collapseDescription) or ((changed and 0x70) == 32)
                        var semanticsBlock = composer.rememberedValue()
                        if (invalid || semanticsBlock === empty) {
                            semanticsBlock = `CallStageKt$$ExternalSyntheticLambda0`(
                                bottomSheetState,
                                expandDescription,
                                collapseDescription,
                                onContentClick,
                                15,
                            )
                            // The value is stored in the current slot so the next recomposition
                            // can reuse it when none of its inputs changed.
                            composer.updateRememberedValue(semanticsBlock)
                        }
                        IconKt.BottomSheetDragHandle(
                            Modifier.semantics(
                                false,
                                semanticsBlock as Function1<SemanticsPropertyReceiver, Unit>,
                            ),
                            composer,
                            0,
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1794682747)
                        // Only the sheet state and the click callback invalidate the effect lambda
                        // here, because this branch reads no strings.
                        val invalid = composer.changed(bottomSheetState) or ((changed and 0x70) == 32)
                        var effect = composer.rememberedValue()
                        if (invalid || effect === empty) {
                            effect = `FtueFlowNode$onBuilt$1`(bottomSheetState, onContentClick, null, 17)
                            composer.updateRememberedValue(effect)
                        }
                        // LaunchedEffect is keyed on Unit. Its coroutine starts when this group
                        // enters composition and is not restarted when a later recomposition
                        // replaces the remembered lambda.
                        Updater.LaunchedEffect(
                            composer,
                            Unit,
                            effect as suspend CoroutineScope.() -> Unit,
                        )
                        composer.endReplaceGroup()
                    }
                } else {
                    // Skipping leaves the previously emitted handle or effect in place without
                    // reading state again.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Pager page body: p2 is the page index. The page is drawn inside a full-size,
            // centre-aligned box that is built by hand through the composer.
            3 -> {
                val state = capturedFirst as AttachmentsPreviewState
                val localMediaRenderer = capturedSecond as DefaultLocalMediaRenderer
                val pageIndex = p2 as Int
                val composer = p3 as GapComposer
                var changed = p4 as Int
                if ((changed and 0x30) == 0) {
                    // The page index is an Int, so the changed(Int) overload compares it by value.
                    changed = changed or if (composer.changed(pageIndex)) 32 else 16
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x91) != 144)) {
                    // Centered full-size box holding the page content
                    val modifier = SizeKt.fillMaxSize(Modifier, 1.0f)
                    // Centre alignment with propagateMinConstraints set to false lets the content
                    // measure at its own size inside the full-size box.
                    val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    // The key hash, composition locals and materialized modifier are read before
                    // the node starts because they come from the surrounding group. They are
                    // applied to the node by the set_impl calls below.
                    val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materializedModifier = ZIndexModifierKt.materializeModifier(composer, modifier)
                    // Without an applier the composer cannot create layout nodes. invalidApplier
                    // reports this, and the NullPointerException makes sure execution stops there.
                    if (composer.applier == null) {
                        Updater.invalidApplier()
                        throw NullPointerException()
                    }
                    // On first composition (inserting) a new LayoutNode is created; on
                    // recomposition the existing node is used. In both cases the set_impl calls
                    // that follow apply to that node.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, compositeKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materializedModifier, ComposeUiNode.Companion.SetModifier)
                    // The attachment at the page index is cast to Attachment.Media?, so a
                    // non-media attachment fails the cast here.
                    val currentAttachment = state.attachments[pageIndex] as Attachment.Media?
                    if (currentAttachment == null) {
                        // When the entry is null, an empty replace group is opened and closed
                        // before throwing, so the group stack is balanced at the point of failure.
                        composer.startReplaceGroup(-173270646)
                        composer.endReplaceGroup()
                        throw NoWhenBranchMatchedException()
                    }
                    composer.startReplaceGroup(-1076355303)
                    // The renderer draws the media's local content inside the box. Because the
                    // renderer is captured, every page rendered through this object uses the same
                    // instance.
                    Updater.call(composer) { localMediaRenderer.Render(currentAttachment.localMedia) }
                    composer.endReplaceGroup()
                    // Closes the node opened by startReusableNode. The two calls must pair, or the
                    // node tree is left open.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Timeline item adapter: p1 is the modifier and p2 a receiver callback. Both are
            // tracked in the changed flags and passed to the captured content function, with the
            // captured item as its first argument.
            4 -> {
                val timeline = capturedFirst as Function5<Any?, Any?, Any?, Any?, Any?, Any?>
                val content = capturedSecond as TimelineItem
                val modifier = p1 as Modifier
                val receiver = p2 as Function1<Any?, Unit>
                val composer = p3 as GapComposer
                val changed = p4 as Int
                // Bits 1–2 track p1 (the modifier), where 4 means different and 2 means the same.
                // Bits 4–5 track p2 the same way, with 32 and 16.
                var dirty = if ((changed and 6) == 0) {
                    changed or if (composer.changed(modifier)) 4 else 2
                } else {
                    changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or if (composer.changedInstance(receiver)) 32 else 16
                }
                // Mask 0x93 covers the force bit plus both tracked parameters. A result of 146
                // means both were reported the same, so the call is skipped.
                if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    // The captured item is inserted as the first argument, so shifting left by 3
                    // moves each parameter's flags up one slot. For example, dirty 36 (modifier 4,
                    // receiver 32) becomes 288. The 0x3f0 mask keeps only those two slots and
                    // drops the force bit, which would land on 8.
                    timeline.invoke(content, modifier, receiver, composer, (dirty shl 3) and 0x3f0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Poll history tab page: p2 is the tab index, and it selects both the filter and the
            // matching list.
            5 -> {
                val state = capturedFirst as PollHistoryState
                val onPollClick = capturedSecond as Function1<Any?, Unit>
                val index = p2 as Int
                val composer = p3 as GapComposer
                var changed = p4 as Int
                if ((changed and 0x30) == 0) {
                    changed = changed or if (composer.changed(index)) 32 else 16
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x91) != 144)) {
                    // Because the filter comes from entries, the index must be a valid filter
                    // ordinal. Ordinal 0 shows ongoing polls, 1 shows past polls, and any other
                    // filter throws.
                    val filter = PollHistoryFilter.entries[index]
                    val pollHistoryItems = state.pollHistoryItems
                    val list = when (filter.ordinal) {
                        0 -> pollHistoryItems.ongoing
                        1 -> pollHistoryItems.past
                        else -> throw NoWhenBranchMatchedException()
                    }
                    val hasMoreToLoad = state.hasMoreToLoad
                    val isLoading = state.isLoading
                    // Three callbacks are remembered in three consecutive slots, each rebuilt only
                    // when the state instance changes. The rememberedValue calls read slots in
                    // order, so their sequence must stay the same from one composition to the
                    // next.
                    val itemActionInvalid = composer.changedInstance(state)
                    var onItemAction = composer.rememberedValue()
                    if (itemActionInvalid || onItemAction === empty) {
                        onItemAction = `PollHistoryViewKt$PollHistoryView$2$1$3$1$1`(state)
                        composer.updateRememberedValue(onItemAction)
                    }
                    val itemEventInvalid = composer.changedInstance(state)
                    var onItemEvent = composer.rememberedValue()
                    if (itemEventInvalid || onItemEvent === empty) {
                        onItemEvent = `SharePresenter$present$1$1`(state)
                        composer.updateRememberedValue(onItemEvent)
                    }
                    val listActionInvalid = composer.changedInstance(state)
                    var onListAction = composer.rememberedValue()
                    if (listActionInvalid || onListAction === empty) {
                        onListAction = `HomeTopBarKt$SpaceFilterButton$2$1`(state)
                        composer.updateRememberedValue(onListAction)
                    }
                    // 100663296 is 3 shifted into the ninth argument's flag slot (bits 25–27).
                    // This marks the ninth argument, the fillMaxSize modifier, as static.
                    Validate.PollHistoryList(
                        filter,
                        list,
                        hasMoreToLoad,
                        isLoading,
                        onItemAction as Function2<Any?, Any?, Unit>,
                        onPollClick,
                        onItemEvent as Function1<Any?, Unit>,
                        onListAction as Function0<Unit>,
                        SizeKt.fillMaxSize(Modifier, 1.0f),
                        composer,
                        100663296,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Admin stats row cell: p1 is the RowScope used for weighting, and p2 is the index
            // into the captured stats list.
            6 -> {
                val stats = capturedFirst as List<Triple<ImageVector, AdminAccent, Pair<Int?, Int>>>
                val money = capturedSecond as String
                val scope = p1 as RowScope
                val index = p2 as Int
                val composer = p3 as GapComposer
                val changed = p4 as Int
                var dirty = if ((changed and 6) == 0) {
                    changed or if (composer.changed(scope)) 4 else 2
                } else {
                    changed
                }
                // The index is tracked by value with the same 32/16 encoding. Together with the
                // scope bits, it feeds the 0x93 skip check below.
                if ((changed and 0x30) == 0) {
                    dirty = dirty or if (composer.changed(index)) 32 else 16
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    // Each entry holds an icon, an accent, and a pair made of an optional number
                    // and a title string resource.
                    val need = stats[index]
                    val iconRes = need.first
                    val accent = need.second
                    val value = need.third.first
                    val title = need.third.second
                    // A null number falls back to the captured money text. An entry with
                    // Pair(null, title) shows the money string, while Pair(5, title) shows "5".
                    val displayValue = value?.toString() ?: money
                    // weight(1f, true) in the row scope gives each tile an equal share of the row
                    // width when all tiles use it.
                    AdminDesignKt.AdminStatTile(
                        iconRes,
                        accent,
                        displayValue,
                        TypesJVMKt.stringResource(title, composer),
                        with(scope) { Modifier.weight(1.0f, true) },
                        null,
                        null,
                        null,
                        composer,
                        0,
                        224,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Admin panel content: p2 is a pair whose first element is the section to show. A
            // selected user takes precedence over the section.
            7 -> {
                val state = capturedFirst as AdminPanelState
                val canDeactivate = capturedSecond as TuBodyAdminAccessState
                val section = p2 as Pair<AdminPanelSection, Any?>
                val composer = p3 as GapComposer
                var changed = p4 as Int
                if ((changed and 0x30) == 0) {
                    changed = changed or if (composer.changed(section)) 32 else 16
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x91) != 144)) {
                    val currentSection = section.first
                    val user = state.selectedUser
                    // While a user is selected, the user detail view replaces the section content
                    // entirely.
                    if (user != null) {
                        composer.startReplaceGroup(-1229044256)
                        // Here the access state is cast to the Authorized variant whenever a user
                        // is selected, so any other variant throws ClassCastException at this
                        // point.
                        AdminDesignKt.UserDetailSection(
                            user,
                            state,
                            (canDeactivate as TuBodyAdminAccessState.Authorized).canDeactivate,
                            composer,
                            0,
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1228840648)
                        // Ordinals 1, 4 and 5 share the accounts view. Each branch has its own
                        // replace-group key, so changing section drops the previous section's
                        // slots.
                        when (currentSection.ordinal) {
                            0 -> {
                                composer.startReplaceGroup(-1148017234)
                                AdminDesignKt.DashboardSection(state, composer, 0)
                                composer.endReplaceGroup()
                            }
                            1, 4, 5 -> {
                                composer.startReplaceGroup(-1148010419)
                                AdminDesignKt.AccountsSection(state, composer, 0)
                                composer.endReplaceGroup()
                            }
                            2 -> {
                                composer.startReplaceGroup(-1148007798)
                                AdminDesignKt.StatsSection(state, composer, 0)
                                composer.endReplaceGroup()
                            }
                            3 -> {
                                composer.startReplaceGroup(-1148005105)
                                AdminDesignKt.MonitoringSection(state, composer, 0)
                                composer.endReplaceGroup()
                            }
                            6 -> {
                                composer.startReplaceGroup(-1148002356)
                                AdminDesignKt.BackupsSection(state, composer, 0)
                                composer.endReplaceGroup()
                            }
                            7 -> {
                                composer.startReplaceGroup(-1147999733)
                                AdminDesignKt.AlertsSection(state, composer, 0)
                                composer.endReplaceGroup()
                            }
                            8 -> {
                                composer.startReplaceGroup(-1147997075)
                                AdminDesignKt.SecuritySection(state, composer, 0)
                                composer.endReplaceGroup()
                            }
                            9 -> {
                                composer.startReplaceGroup(-1147994454)
                                AdminDesignKt.AuditSection(state, composer, 0)
                                composer.endReplaceGroup()
                            }
                            10 -> {
                                composer.startReplaceGroup(-1147991847)
                                AdminRewardsViewKt.AdminRewardsSection(state.rewards, null, composer, 0)
                                composer.endReplaceGroup()
                            }
                            11 -> {
                                composer.startReplaceGroup(-1147988911)
                                AdminVpnViewKt.AdminVpnSection(state.vpn, null, composer, 0)
                                composer.endReplaceGroup()
                            }
                            12 -> {
                                composer.startReplaceGroup(-1147986189)
                                AdminMailViewKt.AdminMailSection(state.mail, null, composer, 8)
                                composer.endReplaceGroup()
                            }
                            else -> {
                                // An ordinal above 12 shows nothing. Its group is opened and
                                // closed before the throw so the composer stays balanced.
                                composer.startReplaceGroup(-1148018678)
                                composer.endReplaceGroup()
                                throw NoWhenBranchMatchedException()
                            }
                        }
                        // Closes the outer group opened for the section switch.
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // VPN defaults save callback, which is not composable. The four ints are passed in
            // order straight into a SaveDefaults event, and nothing is read from a composer.
            8 -> {
                val state = capturedFirst as AdminVpnState
                val isSaving = capturedSecond as MutableState<Boolean>
                val perUserDown = p1 as Int
                val perUserUp = p2 as Int
                val backupsDown = p3 as Int
                val backupsUp = p4 as Int
                state.eventSink(
                    AdminVpnEvent.SaveDefaults(
                        perUserDown,
                        perUserUp,
                        backupsDown,
                        backupsUp,
                    ),
                )
                // The saving flag is cleared as soon as eventSink returns, after the event has
                // been dispatched.
                isSaving.value = false
                return Unit
            }
            // Role search results: p2 is the current MembersByRole grouping shown in the list.
            9 -> {
                val state = capturedFirst as ChangeRolesState
                val lazyListState = capturedSecond as LazyListState
                val it = p2 as MembersByRole
                val composer = p3 as GapComposer
                var changed = p4 as Int
                if ((changed and 0x30) == 0) {
                    // Bit 0x40 chooses how the argument is compared: with changed when the bit is
                    // clear, and with changedInstance when it is set.
                    val membersChanged = if ((changed and 0x40) == 0) composer.changed(it) else composer.changedInstance(it)
                    changed = changed or if (membersChanged) 32 else 16
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x91) != 144)) {
                    val role = state.role
                    val selectedUsers = state.selectedUsers
                    val canChangeMemberRole = state.canChangeMemberRole
                    // The role-selection callback is rebuilt only when the state instance changes,
                    // so a new state object gives the list a new callback bound to it.
                    val invalid = composer.changedInstance(state)
                    var onRoleSelected = composer.rememberedValue()
                    if (invalid || onRoleSelected === empty) {
                        onRoleSelected = `ChangeRolesViewKt$$ExternalSyntheticLambda16`(state, 1)
                        composer.updateRememberedValue(onRoleSelected)
                    }
                    // 0x180000 puts 3 in the seventh argument's slot (bits 19–21), marking the
                    // constant lambda as static. (changed and 0x70) passes the members' flags
                    // through as they are, because the members are also the second argument there.
                    ChangeRolesViewKt.SearchResultsList(
                        role,
                        it,
                        selectedUsers,
                        canChangeMemberRole,
                        onRoleSelected as Function1<Any?, Unit>,
                        lazyListState,
                        ChangeRolesViewKt.`lambda$1341472593`,
                        composer,
                        0x180000 or (changed and 0x70),
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Handles every classId not matched above. Gallery page: p2 selects the gallery
                // mode by its entry index, so it must be a valid MediaGalleryMode ordinal.
                val state = capturedFirst as MediaGalleryState
                val onMediaClick = capturedSecond as Function1<Any?, Unit>
                val index = p2 as Int
                val composer = p3 as GapComposer
                var changed = p4 as Int
                if ((changed and 0x30) == 0) {
                    changed = changed or if (composer.changed(index)) 32 else 16
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x91) != 144)) {
                    val mode = MediaGalleryMode.entries[index]
                    // The state and click callback come from the captured values, so all pages
                    // share them and only the mode differs from page to page.
                    Jsoup.MediaGalleryPage(mode, state, onMediaClick, composer, 64)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
