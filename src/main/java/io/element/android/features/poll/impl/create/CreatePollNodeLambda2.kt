/*
 * One Function2 class carries a classId plus two captured values. invoke() casts the captures and
 * the call-time arguments to the types that id expects, then forwards them to a composable or an
 * event handler. Most ids re-enter a composable, passing the composer that arrives as arg1 along
 * with changed flags from updateChangedFlags. A few ids read the flags in arg2 to decide whether
 * to draw or skip. Id 26 is not a composable body: it treats its arguments as plain data and sends
 * a mail-access event. A mismatch between the id and the captured types surfaces as a
 * ClassCastException inside invoke.
 */
package io.element.android.features.poll.impl.create

import androidx.compose.foundation.layout.SizeKtMerged as SizeKt
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.ExpectJvmMerged as Expect_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusRestorerKt
import androidx.compose.ui.graphics.Color
import androidx.room.util.TableInfoKt

import coil3.memory.MemoryCacheService
import coil3.util.FileSystemsKt

import com.jsyn.util.JavaTools
import com.squareup.moshi.JsonReader.Token.EnumUnboxingLocalUtility

import io.element.android.features.messages.impl.timeline.components.event.TimelineItemFileViewKt
import io.element.android.features.messages.impl.timeline.components.reactionsummary.ReactionSummaryState
import io.element.android.features.messages.impl.timeline.components.reactionsummary.ReactionSummaryViewKt
import io.element.android.features.messages.impl.timeline.components.receipt.ReadReceiptViewState
import io.element.android.features.messages.impl.timeline.components.receipt.bottomsheet.ReadReceiptBottomSheetKt
import io.element.android.features.messages.impl.timeline.components.receipt.bottomsheet.ReadReceiptBottomSheetState
import io.element.android.features.messages.impl.timeline.debug.EventDebugInfoNode
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemStateContent
import io.element.android.features.messages.impl.timeline.model.virtual.TimelineItemDaySeparatorModel
import io.element.android.features.messages.impl.typing.TypingNotificationState
import io.element.android.features.migration.api.MigrationState
import io.element.android.features.poll.api.pollcontent.PollAnswerItem
import io.element.android.features.poll.impl.history.PollHistoryFlowNode
import io.element.android.features.poll.impl.history.PollHistoryNode
import io.element.android.features.preferences.impl.PreferencesFlowNode
import io.element.android.features.preferences.impl.about.AboutNode
import io.element.android.features.preferences.impl.accounts.AccountsManagementNode
import io.element.android.features.preferences.impl.admin.AdminDesignKt
import io.element.android.features.preferences.impl.admin.AdminPanelState
import io.element.android.features.preferences.impl.admin.`AdminPanelViewKt$$ExternalSyntheticLambda1`
import io.element.android.features.preferences.impl.admin.AdminTone
import io.element.android.features.preferences.impl.admin.mail.AdminMailEvent.SetUserAccess
import io.element.android.features.preferences.impl.admin.mail.AdminMailState
import io.element.android.features.preferences.impl.admin.mail.AdminMailViewKt
import io.element.android.features.preferences.impl.admin.rewards.AdminRewardsViewKt
import io.element.android.features.preferences.impl.admin.vpn.AdminVpnViewKt
import io.element.android.features.share.impl.`ShareNode$$ExternalSyntheticLambda0`
import io.element.android.libraries.designsystem.theme.components.TextKt
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAlert
import io.element.android.libraries.matrix.api.admin.TuBodyAdminHostMetrics
import io.element.android.libraries.matrix.api.admin.TuBodyAdminOverview
import io.element.android.libraries.matrix.api.admin.TuBodyAdminResticBackup
import io.element.android.libraries.matrix.api.admin.TuBodyAdminUser
import io.element.android.libraries.matrix.api.timeline.Timeline.PaginationDirection
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminUser

import io.element.android.x.merged.TypesJVMMerged as TypesJVMKt

import ua.tubody.messenger.R

// Shared function object; classId selects which body runs on the captured values.
class CreatePollNodeLambda2(val classId: Int, val first: Any?, val second: Any?) : Function2<Any?, Any?, Any?> {
    /**
     * Reorders its arguments into the primary constructor: classId is last here but first there.
     * Only classId, first and second are stored.
     */
    constructor(first: Any?, second: Any?, changed: Int, classId: Int) : this(classId, first, second)

    /**
     * arg1 is the composer for every id except 26, where it is the account string. arg2 is read as
     * an Int flag word by ids 3, 11, 12, 18 and 23, read as a Boolean by id 26, and ignored by all
     * the others.
     */
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        val unit = Unit
        when (this.classId) {
            0 -> {
                // Re-renders this node's View with the captured modifier. That View reads the
                // node's presenter, so the presenter must already exist.
                val node = first as CreatePollNode
                val modifier = second as Modifier
                val composer = arg1 as GapComposer
                // The base value 1 is run through updateChangedFlags before the call. Most
                // branches below repeat this pattern and differ only in the cast types and the
                // target.
                node.View(modifier, composer, Updater.updateChangedFlags(1))
                return unit
            }

            1 -> {
                val content = first as TimelineItemStateContent
                val modifier = second as Modifier
                val composer = arg1 as GapComposer
                TimelineItemFileViewKt.TimelineItemStateView(content, modifier, composer, Updater.updateChangedFlags(1))
                return unit
            }

            2 -> {
                val state = first as ReactionSummaryState
                val modifier = second as Modifier
                val composer = arg1 as GapComposer
                ReactionSummaryViewKt.ReactionSummaryView(state, modifier, composer, Updater.updateChangedFlags(1))
                return unit
            }

            3 -> {
                // Ids 3, 11, 12, 18 and 23 draw only when shouldExecute allows it. Otherwise they
                // keep the group's previous output through skipToGroupEnd.
                val state = first as ReadReceiptViewState
                val function = second as () -> Unit
                val composer = arg1 as GapComposer
                val intValue = arg2 as Int
                // shouldExecute receives bit 0 of the flags and whether the low two bits differ
                // from 2. For example, flags 2 give 0 and false, while flags 3 give 1 and true.
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Only the receipts list is taken from the state. The captured click callback
                    // is passed through unchanged.
                    JavaTools.ReadReceiptsAvatars(state.receipts, function, null, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }

            4 -> {
                // The captured function receives a String when the sheet content calls it; its
                // type is checked only when it is invoked.
                val state = first as ReadReceiptBottomSheetState
                val function = second as (String) -> Unit
                val composer = arg1 as GapComposer
                ReadReceiptBottomSheetKt.ReadReceiptBottomSheetContent(state, function, composer, Updater.updateChangedFlags(1))
                return unit
            }

            5 -> {
                val model = first as TimelineItemDaySeparatorModel
                val modifier = second as Modifier
                val composer = arg1 as GapComposer
                FileSystemsKt.TimelineItemDaySeparatorView(model, modifier, composer, Updater.updateChangedFlags(1))
                return unit
            }

            6 -> {
                val direction = first as PaginationDirection
                val modifier = second as Modifier
                val composer = arg1 as GapComposer
                TableInfoKt.TimelineLoadingMoreIndicator(direction, modifier, composer, Updater.updateChangedFlags(1))
                return unit
            }

            7 -> {
                val node = first as EventDebugInfoNode
                val modifier = second as Modifier
                val composer = arg1 as GapComposer
                node.View(modifier, composer, Updater.updateChangedFlags(1))
                return unit
            }

            8 -> {
                val state = first as TypingNotificationState
                val modifier = second as Modifier
                val composer = arg1 as GapComposer
                FileSystemsKt.TypingNotificationView(state, modifier, composer, Updater.updateChangedFlags(1))
                return unit
            }

            9 -> {
                val service = first as MemoryCacheService
                val state = second as MigrationState
                val composer = arg1 as GapComposer
                // Uses 49 as the base flags, unlike the 1 used by most other ids.
                service.Render(state, composer, Updater.updateChangedFlags(49))
                return unit
            }

            10 -> {
                val item = first as PollAnswerItem
                val modifier = second as Modifier
                val composer = arg1 as GapComposer
                TypesJVMKt.PollAnswerView(item, modifier, composer, Updater.updateChangedFlags(1))
                return unit
            }

            11 -> {
                // Draws the poll question field. The state supplies the text, and the captured
                // FocusRequester lets code outside this body move focus into the field.
                val state = first as CreatePollState
                val requester = second as FocusRequester
                val composer = arg1 as GapComposer
                val intValue = arg2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val questionDesc = TypesJVMKt.stringResource(R.string.screen_create_poll_question_desc, composer)
                    val question = state.question
                    // focusRequester is applied to the bare Modifier first and fillMaxWidth(1.0f)
                    // is chained after it, so the field takes the full width and stays reachable
                    // by the requester.
                    val modifier =
                        SizeKt.fillMaxWidth(FocusRestorerKt.focusRequester(Modifier.Companion, requester), 1.0f)
                    val questionHint = TypesJVMKt.stringResource(R.string.screen_create_poll_question_hint, composer)
                    val keyboardOptions = CreatePollViewKt.keyboardOptions
                    // The change callback is cached in the composer's slot. It is rebuilt only
                    // when the state instance changes or the slot still holds Composer.Empty on
                    // first composition. Recompositions with the same state therefore reuse one
                    // lambda instead of handing the field a new one each time.
                    val changedInstance = composer.changedInstance(state)
                    var onQuestionChange = composer.rememberedValue()
                    if (changedInstance || onQuestionChange === Composer.Empty) {
                        // The new callback captures the current state, which is why a different
                        // state instance forces a rebuild.
                        onQuestionChange = `ShareNode$$ExternalSyntheticLambda0`(4, state)
                        composer.updateRememberedValue(onQuestionChange)
                    }
                    // The question text, cached callback, full-width focusable modifier, label and
                    // hint are passed by position. The keyboard options come from a shared
                    // constant of the view.
                    TextKt.TextField(
                        question,
                        onQuestionChange as (String) -> Unit,
                        modifier,
                        questionDesc,
                        null,
                        questionHint,
                        null,
                        null,
                        null,
                        false,
                        false,
                        false,
                        0,
                        0,
                        keyboardOptions,
                        null,
                        null,
                        null,
                        null,
                        composer,
                        0,
                        24576,
                        507856
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }

            12 -> {
                val state = first as CreatePollState
                val function = second as () -> Unit
                val composer = arg1 as GapComposer
                val intValue = arg2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Mode and canSave are read on each execution, so the bar's save control
                    // follows the current form state.
                    val mode = state.mode
                    val canSave = state.canSave
                    val changedInstance = composer.changedInstance(state)
                    // Same caching rule as id 11: the save callback is rebuilt only for a new
                    // state instance or an empty slot.
                    var onSave = composer.rememberedValue()
                    if (changedInstance || onSave === Composer.Empty) {
                        onSave = `CreatePollViewKt$$ExternalSyntheticLambda0`(state, 10)
                        composer.updateRememberedValue(onSave)
                    }
                    // The captured function serves as the back callback, and the cached lambda
                    // handles saving.
                    CreatePollViewKt.CreatePollTopAppBar(
                        mode,
                        canSave,
                        function,
                        onSave as () -> Unit,
                        composer,
                        0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }

            13 -> {
                val node = first as PollHistoryFlowNode
                val modifier = second as Modifier
                val composer = arg1 as GapComposer
                node.View(modifier, composer, Updater.updateChangedFlags(1))
                return unit
            }

            14 -> {
                val node = first as PollHistoryNode
                val modifier = second as Modifier
                val composer = arg1 as GapComposer
                node.View(modifier, composer, Updater.updateChangedFlags(1))
                return unit
            }

            15 -> {
                val node = first as PreferencesFlowNode
                val modifier = second as Modifier
                val composer = arg1 as GapComposer
                node.View(modifier, composer, Updater.updateChangedFlags(1))
                return unit
            }

            16 -> {
                val node = first as AboutNode
                val modifier = second as Modifier
                val composer = arg1 as GapComposer
                node.View(modifier, composer, Updater.updateChangedFlags(1))
                return unit
            }

            17 -> {
                val node = first as AccountsManagementNode
                val modifier = second as Modifier
                val composer = arg1 as GapComposer
                node.View(modifier, composer, Updater.updateChangedFlags(1))
                return unit
            }

            18 -> {
                val state = first as AdminPanelState
                val function = second as () -> Unit
                val composer = arg1 as GapComposer
                val intValue = arg2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Chooses the bar title from the selected user or, if there is none, from the
                    // active section.
                    val activeSection = state.activeSection
                    val selectedUser = state.selectedUser
                    // The replace group brackets both title paths, which make different calls. It
                    // is closed after the if/else, so each path must leave it balanced.
                    composer.startReplaceGroup(162147362)
                    var displayName: String?
                    val groupKey: Int
                    val titleRes: Int
                    // A selected user takes priority over the section. Its display name is used,
                    // falling back to the user id when the name is null.
                    if (selectedUser != null) {
                        displayName = selectedUser.displayName
                        if (displayName == null) {
                            displayName = selectedUser.userId
                        }
                    } else {
                        // Each section ordinal from 0 to 12 is paired with a group key and a title
                        // resource; for example, ordinal 2 yields the stats title. An ordinal
                        // outside that range throws before any title is resolved.
                        when (activeSection.ordinal) {
                            0 -> {
                                groupKey = 1204799891
                                titleRes = R.string.screen_admin_panel_title
                            }

                            1 -> {
                                groupKey = 1204802712
                                titleRes = R.string.screen_admin_section_accounts
                            }

                            2 -> {
                                groupKey = 1204805589
                                titleRes = R.string.screen_admin_section_stats
                            }

                            3 -> {
                                groupKey = 1204808538
                                titleRes = R.string.screen_admin_section_monitoring
                            }

                            4 -> {
                                groupKey = 1204811831
                                titleRes = R.string.screen_admin_section_blocked
                            }

                            5 -> {
                                groupKey = 1204814743
                                titleRes = R.string.screen_admin_section_devices
                            }

                            6 -> {
                                groupKey = 1204817655
                                titleRes = R.string.screen_admin_section_backups
                            }

                            7 -> {
                                groupKey = 1204820534
                                titleRes = R.string.screen_admin_section_alerts
                            }

                            8 -> {
                                groupKey = 1204823448
                                titleRes = R.string.screen_admin_section_security
                            }

                            9 -> {
                                groupKey = 1204826325
                                titleRes = R.string.screen_admin_section_audit
                            }

                            10 -> {
                                groupKey = 1204829175
                                titleRes = R.string.screen_admin_section_rewards
                            }

                            11 -> {
                                groupKey = 1204831955
                                titleRes = R.string.screen_admin_section_vpn
                            }

                            12 -> {
                                groupKey = 1204834644
                                titleRes = R.string.screen_admin_section_mail
                            }

                            else -> throw EnumUnboxingLocalUtility.m(1204799279, composer, false)
                        }
                        // Resolves the chosen title resource inside the group keyed for that
                        // section.
                        displayName = EnumUnboxingLocalUtility.m(composer, groupKey, titleRes, composer, false)
                    }
                    composer.endReplaceGroup()
                    // The navigation icon is remembered under a fixed key and captures the
                    // caller's back function.
                    val navigationIcon: ComposableLambdaImpl =
                        Expect_jvmKt.rememberComposableLambda(
                            1409962608,
                            true,
                            `CreatePollViewKt$$ExternalSyntheticLambda14`(29, function),
                            composer
                        )
                    // The actions slot is remembered under its own key and captures the panel
                    // state.
                    val actions: ComposableLambdaImpl =
                        Expect_jvmKt.rememberComposableLambda(
                            -68489255,
                            true,
                            `AdminPanelViewKt$$ExternalSyntheticLambda1`(1, state),
                            composer
                        )
                    // Both colour arguments passed before the two zeros are transparent, and the
                    // title is the string chosen above.
                    val contentPadding = TopAppBarDefaults.ContentPadding
                    val transparent = Color.Transparent
                    TextKt.TopAppBar(
                        displayName,
                        null,
                        navigationIcon,
                        actions,
                        null,
                        TopAppBarDefaults.topAppBarColors_5tl4gsc(transparent, transparent, 0L, 0L, composer, 60),
                        composer,
                        3456,
                        82
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }

            19 -> {
                // Draws backup tiles from the captured backup and text.
                val backup = first as TuBodyAdminResticBackup
                val text = second as String
                val composer = arg1 as GapComposer
                AdminDesignKt.ResticTiles(backup, text, composer, Updater.updateChangedFlags(1))
                return unit
            }

            20 -> {
                val alert = first as TuBodyAdminAlert
                val function = second as () -> Unit
                val composer = arg1 as GapComposer
                AdminDesignKt.AlertCard(alert, function, composer, Updater.updateChangedFlags(1))
                return unit
            }

            21 -> {
                val list = first as List<*>
                // The time may be null and is passed through unchanged to the checks card.
                val time = second as Long?
                val composer = arg1 as GapComposer
                AdminDesignKt.MonitorChecksCard(
                    list,
                    time,
                    composer,
                    Updater.updateChangedFlags(1)
                )
                return unit
            }

            22 -> {
                val user = first as TuBodyAdminUser
                val function = second as () -> Unit
                val composer = arg1 as GapComposer
                AdminDesignKt.UserCard(user, function, composer, Updater.updateChangedFlags(1))
                return unit
            }

            23 -> {
                // The overview capture is nullable here, unlike the captures of the other ids.
                val overview = first as TuBodyAdminOverview?
                val tone = second as AdminTone
                val composer = arg1 as GapComposer
                val intValue = arg2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // A null overview and a null status both fall through to the unknown label.
                    var serverStatus: String? = null
                    if (overview != null) {
                        serverStatus = overview.serverStatus
                    }
                    val statusRes: Int
                    if (serverStatus != null) {
                        // Status matching is exact and case-sensitive, so values such as "Healthy"
                        // or "ok" map to the unknown label.
                        statusRes = when (serverStatus) {
                            "degraded" -> R.string.screen_admin_server_degraded
                            "critical" -> R.string.screen_admin_server_critical
                            "healthy" -> R.string.screen_admin_server_healthy
                            else -> R.string.screen_admin_server_unknown
                        }
                    } else {
                        statusRes = R.string.screen_admin_server_unknown
                    }
                    // The pill gets the resolved label and the captured tone. The tone is not
                    // derived from the status in this body.
                    AdminDesignKt.AdminStatusPill(
                        TypesJVMKt.stringResource(statusRes, composer),
                        tone,
                        null,
                        false,
                        composer,
                        0,
                        12
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }

            24 -> {
                val metrics = first as TuBodyAdminHostMetrics
                val modifier = second as Modifier
                val composer = arg1 as GapComposer
                // HostRings gets base flags 49, like id 9.
                AdminDesignKt.HostRings(
                    metrics,
                    modifier,
                    composer,
                    Updater.updateChangedFlags(49)
                )
                return unit
            }

            25 -> {
                val state = first as AdminMailState
                val modifier = second as Modifier
                val composer = arg1 as GapComposer
                // The mail section gets base flags 9.
                AdminMailViewKt.AdminMailSection(state, modifier, composer, Updater.updateChangedFlags(9))
                return unit
            }

            // Not a composable body: arg1 is the account and arg2 the access flag chosen by the
            // caller.
            26 -> {
                val state = first as AdminMailState
                val dialogState = second as MutableState<Any?>
                val account = arg1 as String
                val booleanValue = arg2 as Boolean
                // The event is sent first, and only then is the captured MutableState reset to
                // null, which recomposes any readers of that state.
                state.eventSink.invoke(SetUserAccess(account, booleanValue))
                dialogState.value = null
                return unit
            }

            27 -> {
                val function = first as () -> Unit
                val function1 = second as (String, Boolean) -> Unit
                val composer = arg1 as GapComposer
                // The dialog gets base flags 7. The first capture is the dismiss-style callback,
                // and the second receives an account and a Boolean.
                AdminMailViewKt.AccessDialog(function, function1, composer, Updater.updateChangedFlags(7))
                return unit
            }

            28 -> {
                val list = first as List<*>
                val map = second as Map<*, *>
                val composer = arg1 as GapComposer
                // Draws the rewards strip from the captured list and map, both of which are cast
                // without checking their element types.
                AdminRewardsViewKt.RewardStrip(
                    list,
                    map,
                    composer,
                    Updater.updateChangedFlags(1)
                )
                return unit
            }

            else -> {
                // Every id not matched above reaches this branch, not only 29. Other captures fail
                // the cast to the VPN user type here.
                val user = first as TuBodyVpnAdminUser
                val function = second as () -> Unit
                val composer = arg1 as GapComposer
                AdminVpnViewKt.UserCard(user, function, composer, Updater.updateChangedFlags(1))
                return unit
            }
        }
    }
}
