/*
 * A zero-argument callback that holds three captured values and runs one UI action, chosen by
 * classId, when invoked. Each branch casts the slots to the types it needs. It then either writes
 * Compose state, sends events to a state's eventSink, calls captured callbacks, or computes and
 * returns a value. The secondary constructors place their arguments into the slot order a branch
 * expects and, for some branches, fix the classId. The slot order differs from branch to branch,
 * so a constructor and its branch must agree on where each value sits.
 */
package io.element.android.features.messages.impl

import android.content.Context
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateSet
import androidx.compose.ui.autofill.AutofillManager
import androidx.compose.ui.focus.FocusOwner
import androidx.room.util.startSharePlainTextIntent
import coil3.util.`UpdateScreen$lambda$0$0`
import io.element.android.features.joinroom.impl.JoinRoomPresenter
import io.element.android.features.leaveroom.impl.LeaveRoomPresenter
import io.element.android.features.messages.impl.deletion.DeleteMessagesDialogState
import io.element.android.features.messages.impl.pinned.banner.PinnedMessagesBannerEvent.MoveToNextPinned
import io.element.android.features.messages.impl.pinned.banner.PinnedMessagesBannerState.Loaded
import io.element.android.features.messages.impl.pinned.banner.PinnedMessagesBannerState.Visible
import io.element.android.features.messages.impl.secretchat.SecretChatState
import io.element.android.features.messages.impl.timeline.TimelineEvent
import io.element.android.features.messages.impl.timeline.TimelineRoomInfo
import io.element.android.features.messages.impl.timeline.components.receipt.bottomsheet.ReadReceiptBottomSheetState
import io.element.android.features.messages.impl.timeline.model.TimelineItem
import io.element.android.features.messages.impl.timeline.protection.ProtectionState.RenderAll
import io.element.android.features.messages.impl.timeline.protection.ProtectionState.RenderOnly
import io.element.android.features.messages.impl.typing.TypingNotificationState
import io.element.android.features.preferences.impl.admin.mail.AdminMailEvent.DeleteMailbox
import io.element.android.features.preferences.impl.admin.mail.AdminMailState
import io.element.android.features.preferences.impl.admin.vpn.AdminVpnEvent
import io.element.android.features.preferences.impl.appearance.AppearanceEvent.ResetColors
import io.element.android.features.preferences.impl.appearance.AppearanceState
import io.element.android.features.preferences.impl.devices.ActiveDevicesEvent.ConfirmRename
import io.element.android.features.preferences.impl.devices.ActiveDevicesState
import io.element.android.features.preferences.impl.mail.TuBodyMailEvent
import io.element.android.features.preferences.impl.mail.TuBodyMailState
import io.element.android.features.preferences.impl.rewards.AppearanceError
import io.element.android.features.preferences.impl.rewards.ProfileAppearanceEvent
import io.element.android.features.preferences.impl.rewards.ProfileAppearanceState
import io.element.android.features.preferences.impl.update.UpdateClient
import io.element.android.features.preferences.impl.update.UpdateState
import io.element.android.features.preferences.impl.user.editprofile.TuBodyProfileEditorEvent
import io.element.android.features.preferences.impl.user.editprofile.TuBodyProfileEditorState
import io.element.android.features.roomcall.api.RoomCallState.StandBy
import io.element.android.features.roomdetails.impl.RoomDetailsPresenter
import io.element.android.features.securebackup.impl.generate.SecureBackupGenerateKeyState
import io.element.android.libraries.core.text.TuBodyNameValidator
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.devices.TuBodyDeviceInfo
import io.element.android.libraries.matrix.api.media.MediaPreviewValue
import io.element.android.libraries.matrix.api.room.RoomInfo
import io.element.android.libraries.matrix.api.room.RoomMember
import io.element.android.libraries.matrix.api.user.TuBodyBirthdayVisibility
import io.element.android.libraries.matrix.api.user.TuBodyProfileUpdate.Birthday
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.ui.stories.TuBodyStoriesController
import io.element.android.libraries.preferences.api.store.AppearanceColor
import io.element.android.libraries.preferences.api.store.QuickReactionOption
import io.element.android.libraries.preferences.api.store.TuBodyAppLanguage
import io.element.android.libraries.tubodymail.TuBodyMailFolder
import io.element.android.libraries.tubodymail.TuBodyMailMessageSummary
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminUserDetails
import io.element.android.services.analytics.api.AnalyticsService
import java.time.LocalDate
import kotlin.jdk7.captureInteraction
import kotlin.reflect.jvm.isPreviewEnabled
import kotlinx.atomicfu.getBestName
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okio.toImmutableSet

/**
 * A classId with no matching branch, including any negative value or one above 28, falls to the
 * final branch, which shares plain text. A slot whose value does not match its branch's cast
 * throws ClassCastException when invoked.
 */
class MessagesViewExternalSyntheticLambda72(
    private val slot0: Any?,
    private val slot1: Any?,
    private val slot2: Any?,
    private val classId: Int,
) : () -> Any? {
    /**
     * Both text and secondaryText are dropped. The controller, avatar and action go into slots 0,
     * 1 and 2 for branch 9.
     */
    constructor(
        storiesController: TuBodyStoriesController.NoOp,
        text: String?,
        secondaryText: String?,
        avatarData: AvatarData,
        onViewAction: () -> Unit,
    ) : this(storiesController, avatarData, onViewAction, 9)

    /**
     * The callback is stored in slot1 and the analytics service in slot2, which is the order
     * branch 4 reads them.
     */
    constructor(
        visible: Visible,
        analyticsService: AnalyticsService,
        onEventClick: (EventId) -> Unit,
    ) : this(visible, onEventClick, analyticsService, 4)

    /**
     * The state argument is discarded. Branch 26 casts the title slot to a non-null String before
     * checking requestUrl, so the title must be non-null when invoked.
     */
    constructor(
        requestUrl: String?,
        launchUrl: (String, String) -> Unit,
        title: String?,
        state: MutableState<*>?,
    ) : this(requestUrl, launchUrl, title, 26)

    /**
     * The callback comes first but is stored in slot1. For example, (cb, a, b, 12) gives slot0 =
     * a, slot1 = cb, slot2 = b.
     */
    constructor(
        callback: Function1<*, *>,
        slot0: Any?,
        slot2: Any?,
        classId: Int,
    ) : this(slot0, callback, slot2, classId)

    /**
     * Returns the last expression of the chosen branch. That is Unit for most branches, the
     * callback's result where a callback ends the branch, or a computed value for branches 5, 8
     * and 27.
     */
    override fun invoke(): Any? =
        when (classId) {
            // Selection mode is exited before the click is forwarded to the handler.
            0 -> {
                val state = slot0 as MessagesState
                val onTimelineItemClick = slot1 as (TimelineItem.Event) -> Unit
                val event = slot2 as TimelineItem.Event

                state.timelineState.eventSink(TimelineEvent.ExitSelectionMode)
                onTimelineItemClick(event)
            }

            // Focus is cleared with force, and any pending autofill is cancelled when a manager
            // exists, before the dismissal callback runs.
            1 -> {
                val focusManager = slot0 as FocusOwner
                val onDismissRequest = slot1 as () -> Unit
                val autofillManager = slot2 as AutofillManager?

                focusManager.clearFocus(force = true)
                autofillManager?.cancel()
                onDismissRequest()
            }

            // Deletion for everyone needs both the permission and the checkbox. For example, a
            // checked box with canDeleteForEveryone false calls onConfirmClick(false).
            2 -> {
                val onConfirmClick = slot1 as (Boolean) -> Unit
                val state = slot0 as DeleteMessagesDialogState
                val deleteForEveryone = slot2 as MutableState<Boolean>

                onConfirmClick(state.canDeleteForEveryone && deleteForEveryone.value)
            }

            // Only the second value is trimmed. An app name of " x " is passed unchanged.
            3 -> {
                val onAddAppListener = slot0 as (String, String) -> Unit
                val appName = slot1 as MutableState<String>
                val appNamePlaceholder = slot2 as MutableState<String>

                onAddAppListener(appName.value, appNamePlaceholder.value.trim())
            }

            // Only the Loaded state acts: it records the interaction, opens the current pinned
            // event, then advances the banner to the next pinned message. Any other Visible state
            // does nothing.
            4 -> {
                val visibleState = slot0 as Visible
                val analyticsService = slot2 as AnalyticsService
                val onEventClick = slot1 as (EventId) -> Unit

                if (visibleState is Loaded) {
                    analyticsService.captureInteraction(23)
                    onEventClick(EventId(visibleState.currentPinnedMessage.eventId))
                    visibleState.eventSink(MoveToNextPinned)
                } else {
                    Unit
                }
            }

            // Builds the room info that the timeline needs. The !! operators mean invoking this
            // before both the room info and the permissions hold values throws
            // NullPointerException. The presenter's roomIdOrAlias must be a JoinedRustRoom. One
            // empty persistent list serves both list arguments.
            5 -> {
                val presenter = slot0 as JoinRoomPresenter
                val roomInfo = slot1 as State<RoomInfo?>
                val userEventPermissions = slot2 as State<UserEventPermissions?>

                val castedInfo = presenter.roomIdOrAlias as JoinedRustRoom
                val emptyVector = persistentListOf<Nothing>()
                TimelineRoomInfo(
                    castedInfo.baseRoom.sessionId,
                    roomInfo.value!!.isDm,
                    false,
                    roomInfo.value!!.name,
                    false,
                    userEventPermissions.value!!.canSendReaction,
                    StandBy(true, false),
                    emptyVector,
                    TypingNotificationState(emptyVector, false, false),
                    castedInfo.baseRoom.predecessorRoom(),
                )
            }

            // Closes the option selector and sets the composer mode from whether the timer can be
            // changed.
            6 -> {
                val state = slot0 as SecretChatState
                val secretChatUserSelectOptionsExpanded = slot1 as MutableState<Boolean?>
                val composerSecretChatMode = slot2 as MutableState<Boolean?>

                secretChatUserSelectOptionsExpanded.value = false
                composerSecretChatMode.value = state.canChangeTimer
                Unit
            }

            // The call returns Unit right away without waiting for the coroutine. Because hide
            // suspends, the state is closed only if the sheet is no longer visible once hide
            // returns.
            7 -> {
                val coroutineScope = slot0 as CoroutineScope
                val sheetState = slot1 as SheetState
                val state = slot2 as ReadReceiptBottomSheetState

                coroutineScope.launch {
                    sheetState.hide()
                    if (!sheetState.isVisible) {
                        state.close()
                    }
                }
                Unit
            }

            // Returns RenderAll when previews are enabled for the room's join rule. Otherwise it
            // returns RenderOnly with an immutable copy of the set taken at this moment.
            8 -> {
                val previewsSetting = slot0 as State<MediaPreviewValue>
                val roomInfo = slot1 as State<RoomInfo>
                val leaveRoomPresenter = slot2 as LeaveRoomPresenter

                if (previewsSetting.value.isPreviewEnabled(roomInfo.value.joinRule)) {
                    RenderAll
                } else {
                    RenderOnly(
                        (leaveRoomPresenter.notificationCleaner as SnapshotStateSet<*>).toImmutableSet(),
                    )
                }
            }

            // The first two slots are only cast and never used; only the view action runs.
            9 -> {
                slot0 as TuBodyStoriesController.NoOp
                slot1 as AvatarData
                val onViewAction = slot2 as () -> Unit

                // The no-op stories controller has nothing to record for the avatar.
                onViewAction()
            }

            // A null emoji skips the callback, but the picker is hidden in both cases.
            10 -> {
                val selectedEmoji = slot0 as String?
                val onEmojiClick = slot1 as (EventId) -> Unit
                val showEmojiPicker = slot2 as MutableState<Boolean>

                selectedEmoji?.let { selectedEmoji ->
                    onEmojiClick(EventId(selectedEmoji))
                } ?: Unit

                showEmojiPicker.value = false
                Unit
            }

            // The pending mailbox is cleared right after the delete event is sent.
            11 -> {
                val registrationState = slot0 as AdminMailState
                val mailbox = slot1 as String
                val mailboxToDelete = slot2 as MutableState<String?>

                registrationState.eventSink(
                    DeleteMailbox(mailbox),
                )
                mailboxToDelete.value = null
                Unit
            }

            // formFields needs at least three entries, or indexing throws
            // IndexOutOfBoundsException. Each entry goes through toIntOrNull, so ["10", "", "x"]
            // sends (10, null, null).
            12 -> {
                val eventSink = slot1 as (AdminVpnEvent) -> Unit
                val userDetails = slot0 as TuBodyVpnAdminUserDetails
                val formFields = slot2 as ArrayList<String>

                eventSink(
                    AdminVpnEvent.SaveUserLimits(
                        userDetails.userId,
                        formFields[0].toIntOrNull(),
                        formFields[1].toIntOrNull(),
                        formFields[2].toIntOrNull(),
                    ),
                )
            }

            // Custom mode is switched off before the expiry is applied; a null expiry is passed on
            // as is.
            13 -> {
                val onApply = slot1 as (Int?) -> Unit
                val finalExpiry = slot0 as Int?
                val customExpiry = slot2 as MutableState<Boolean>

                customExpiry.value = false
                onApply(finalExpiry)
            }

            // Picking the color already in the input clears it, and any other pick sets it. For
            // example, with input Red, choosing Red gives null; with input null, choosing Blue
            // gives Blue. The custom color is cleared either way.
            14 -> {
                val color = slot0 as AppearanceColor?
                val customColor = slot1 as MutableState<AppearanceColor?>
                val customColorInput = slot2 as MutableState<AppearanceColor?>

                customColor.value = null
                customColorInput.value = if (color != customColorInput.value) color else null
                Unit
            }

            // The local appearance and dark-mode overrides are cleared before the reset event is
            // sent.
            15 -> {
                val state = slot0 as AppearanceState
                val appearanceInput = slot1 as MutableState<Any?>
                val darkModeInput = slot2 as MutableState<Boolean?>

                appearanceInput.value = null
                darkModeInput.value = null
                state.eventSink(ResetColors)
            }

            // Uses the typed name as it reads at the moment of the click.
            16 -> {
                val state = slot0 as ActiveDevicesState
                val device = slot1 as TuBodyDeviceInfo
                val deviceName = slot2 as State<String>

                state.eventSink(ConfirmRename(device.deviceId, deviceName.value))
            }

            // The option is applied first and the menu closed afterwards.
            17 -> {
                val selectOption = slot1 as (QuickReactionOption) -> Unit
                val option = slot0 as QuickReactionOption
                val menuExpanded = slot2 as MutableState<Boolean>

                selectOption(option)
                menuExpanded.value = false
                Unit
            }

            // Selects the language, then collapses the dropdown.
            18 -> {
                val onSelectOption = slot1 as (TuBodyAppLanguage) -> Unit
                val language = slot0 as TuBodyAppLanguage
                val dropdownExpanded = slot2 as MutableState<Boolean>

                onSelectOption(language)
                dropdownExpanded.value = false
                Unit
            }

            // The preview dialog is hidden before the delete event for the message id is sent.
            19 -> {
                val state = slot0 as TuBodyMailState
                val message = slot1 as TuBodyMailMessageSummary
                val showPreviewDialog = slot2 as MutableState<Boolean>

                showPreviewDialog.value = false
                state.eventSink(TuBodyMailEvent.DeleteMessage(message.id))
            }

            // The order is: collapse the menu, run the callback, then send OpenSettings followed
            // by OpenAccount.
            20 -> {
                val onOpenSettings = slot0 as () -> Unit
                val state = slot1 as TuBodyMailState
                val expanded = slot2 as MutableState<Boolean>

                expanded.value = false
                onOpenSettings()
                state.eventSink(TuBodyMailEvent.OpenSettings)
                state.eventSink(TuBodyMailEvent.OpenAccount)
            }

            // Sends the current folder name with no trimming or empty check, then hides the
            // dialog.
            21 -> {
                val state = slot0 as TuBodyMailState
                val folderName = slot1 as State<String>
                val showCreateFolderDialog = slot2 as MutableState<Boolean>

                state.eventSink(TuBodyMailEvent.CreateCustomFolder(folderName.value))
                showCreateFolderDialog.value = false
                Unit
            }

            // Runs the callback, then selects the folder by id and name with a false flag.
            22 -> {
                val onOpenSettings = slot0 as () -> Unit
                val state = slot1 as TuBodyMailState
                val folder = slot2 as TuBodyMailFolder

                onOpenSettings()
                state.eventSink(TuBodyMailEvent.SelectFolder(folder.id, folder.name, false))
            }

            // Branches on ordinal rather than on the constant: 0 retries, 2 opens appearance, and
            // any other ordinal dismisses the error. Reordering the enum's constants changes which
            // action runs.
            23 -> {
                val error = slot0 as AppearanceError
                val state = slot1 as ProfileAppearanceState
                val onOpenAppearance = slot2 as () -> Unit

                when (error.ordinal) {
                    0 -> state.eventSink(ProfileAppearanceEvent.Retry)
                    2 -> onOpenAppearance()
                    else -> state.eventSink(ProfileAppearanceEvent.DismissError)
                }
            }

            // Delegates to the update screen's handler with the client, the state and the context.
            24 -> {
                val updateClient = slot0 as UpdateClient
                val state = slot1 as UpdateState
                val intentContext = slot2 as Context

                `UpdateScreen$lambda$0$0`(updateClient, state, intentContext)
            }

            // Nothing is saved when no date is selected. Otherwise the date is saved together with
            // the current visibility.
            25 -> {
                val selectedBirthday = slot0 as MutableState<LocalDate?>
                val state = slot1 as TuBodyProfileEditorState
                val visibility = slot2 as MutableState<TuBodyBirthdayVisibility>

                selectedBirthday.value?.let { date ->
                    state.eventSink(
                        TuBodyProfileEditorEvent.Save(
                            Birthday(
                                date,
                                visibility.value,
                            ),
                        ),
                    )
                }
                Unit
            }

            // launchUrl receives the title first and the URL second. Nothing happens when
            // requestUrl is null.
            26 -> {
                val requestUrl = slot0 as String?
                val launchUrl = slot1 as (String, String) -> Unit
                val title = slot2 as String

                requestUrl?.let { launchUrl(title, it) }
                Unit
            }

            // Returns the room name, trimmed, with a null name becoming an empty string. For a DM
            // the name is passed through sanitizeOrFallback, with the member's userId as fallback,
            // or the room id when there is no member. A non-DM gets the trimmed name as is.
            27 -> {
                val room = slot0 as RoomDetailsPresenter
                val roomInfo = slot1 as State<RoomInfo?>
                val members = slot2 as State<RoomMember?>

                val roomName = roomInfo.value!!.name?.trim() ?: ""
                if (roomInfo.value!!.isDm) {
                    TuBodyNameValidator.sanitizeOrFallback(
                        roomName,
                        members.value?.userId ?: room.room.baseRoom.roomId,
                    )
                } else {
                    roomName
                }
            }

            // Passes the member's best name first and the userId second.
            28 -> {
                val onUserDataClicked = slot0 as (String, String) -> Unit
                val member = slot1 as RoomMember
                val userId = slot2 as String

                onUserDataClicked(member.getBestName(), userId)
            }

            else -> {
                // Shares the recovery key as plain text through the context, passing the app name
                // alongside.
                val context = slot0 as Context
                val appName = slot1 as String
                val secureBackupRecoveryKeyState = slot2 as SecureBackupGenerateKeyState

                context.startSharePlainTextIntent(appName, secureBackupRecoveryKeyState.recoveryKey)
                Unit
            }
        }
}
