/*
 * Turns UI events from several screens into writes on Compose state holders and into coroutines
 * that call presenter or mail-client methods. Each handle method takes one sealed event plus the
 * state it may touch as parameters, while handleEvent works on the space-screen state fixed at
 * construction. Quick events such as selection toggles or message dismissals change state
 * directly. Slower work starts with a launch only after the inputs it needs have been read into
 * locals, so later edits do not change what is sent. Several flows check a busy flag or a Loading
 * action, set before launching, and drop repeated events while work is running.
 */
package io.element.android.features.space.impl.root

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import io.element.android.features.invite.api.InviteData
import io.element.android.features.invite.api.acceptdecline.AcceptDeclineInviteEvent
import io.element.android.features.invite.api.acceptdecline.AcceptDeclineInviteState
import io.element.android.features.joinroom.impl.JoinRoomEvent
import io.element.android.features.joinroom.impl.JoinRoomPresenter
import io.element.android.features.preferences.impl.admin.mail.AdminMailEvent
import io.element.android.features.preferences.impl.admin.mail.AdminMailInspectState
import io.element.android.features.preferences.impl.rewards.AppearanceError
import io.element.android.features.preferences.impl.rewards.ProfileAppearanceEvent
import io.element.android.features.preferences.impl.rewards.ProfileAppearancePresenter
import io.element.android.features.preferences.impl.rewards.lockedItems
import io.element.android.features.preferences.impl.user.profile.TuBodyProfileEvent
import io.element.android.features.preferences.impl.user.profile.TuBodyProfilePresenter
import io.element.android.features.securebackup.impl.passphrase.RecoveryPassphraseEvent
import io.element.android.features.securebackup.impl.passphrase.RecoveryPassphraseMode
import io.element.android.features.securebackup.impl.passphrase.RecoveryPassphrasePresenter
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.rewards.TuBodyAppearanceSelection
import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItem
import io.element.android.libraries.matrix.api.rewards.TuBodyCoverSelection
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardKind
import io.element.android.libraries.matrix.api.user.TuBodyOwnProfile
import io.element.android.libraries.matrix.api.user.TuBodyProfileStatus
import io.element.android.libraries.matrix.api.user.TuBodyStatusDuration
import io.element.android.libraries.matrix.api.user.isValidTuBodyStatusText
import io.element.android.libraries.matrix.api.verification.SessionVerifiedStatus
import io.element.android.libraries.matrix.ui.media.AvatarAction
import io.element.android.libraries.mediapickers.api.PickerLauncher
import io.element.android.libraries.permissions.api.PermissionsEvent
import io.element.android.libraries.permissions.api.PermissionsState
import io.element.android.libraries.tubodymail.TuBodyJmapClient
import io.element.android.libraries.tubodymail.TuBodyMailAdminOverview
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the space screen's state holders and the join-action map with its setter, so handleEvent
 * needs only the event. The other handle methods take all of their state as parameters and read
 * none of these fields, except that they run on this instance.
 */
class SpacePresenterPresentHandler(
    private val presenter: SpacePresenter,
    private val joinActions: Map<String, AsyncAction<Unit>>,
    private val setJoinActions: (Map<String, AsyncAction<Unit>>) -> Unit,
    private val acceptDeclineInviteState: AcceptDeclineInviteState,
    private val scope: CoroutineScope,
    private val topicViewerState: MutableState<TopicViewerState>,
    private val isManageMode: MutableState<Boolean>,
    private val selectedRoomIds: MutableState<Set<RoomId>>,
    private val removedRoomIds: MutableState<Set<RoomId>>,
    private val removeRoomsAction: MutableState<AsyncAction<Unit>>,
) {

    /**
     * Routes one space-screen event. Most branches write a single state holder at once; Join,
     * ExitManageMode and ConfirmRoomRemoval start coroutines instead.
     */
    fun handleEvent(event: SpaceEvent) {
        when (event) {
            // Loading more is not handled here; the event is accepted and nothing changes.
            SpaceEvent.LoadMore -> Unit

            is SpaceEvent.Join -> presenter.sessionCoroutineScope.launch {
                join(event.spaceRoom, setJoinActions, joinActions, presenter)
            }

            // Resets only failed joins and keeps every other entry. Adding a map of the same keys
            // overwrites those keys. For example, {a: Failure, b: Loading} becomes {a:
            // Uninitialized, b: Loading}. It works from the joinActions map given at construction.
            SpaceEvent.ClearFailures -> {
                setJoinActions(
                    joinActions + joinActions.filterValues { it is AsyncAction.Failure }.mapValues { AsyncAction.Uninitialized },
                )
            }

            is SpaceEvent.AcceptInvite -> {
                // Builds the invite from the space room's id and display name, so the shared
                // accept/decline flow can handle space invites.
                val invite = InviteData(event.spaceRoom.roomId, event.spaceRoom.displayName, false)
                acceptDeclineInviteState.eventSink.invoke(AcceptDeclineInviteEvent.AcceptInvite(invite))
            }

            is SpaceEvent.DeclineInvite -> {
                val invite = InviteData(event.spaceRoom.roomId, event.spaceRoom.displayName, false)
                // Passes false in the position where handleJoinRoomEvent passes the event's
                // blockUser flag, so declining from the space list never blocks the inviter.
                acceptDeclineInviteState.eventSink.invoke(
                    AcceptDeclineInviteEvent.DeclineInvite(invite, false, true),
                )
            }

            is SpaceEvent.ShowTopicViewer -> {
                // The topic text is carried inside the Shown state, so hiding and showing again
                // needs a fresh event with the topic.
                topicViewerState.value = TopicViewerState.Shown(topic = event.topic)
            }

            SpaceEvent.HideTopicViewer -> {
                topicViewerState.value = TopicViewerState.Hidden
            }

            // Clears any earlier selection on entry, so each manage session starts with nothing
            // selected.
            SpaceEvent.EnterManageMode -> {
                isManageMode.value = true
                selectedRoomIds.value = emptySet()
            }

            // Exit is delegated to the presenter together with the removed, mode and selection
            // holders, and runs as a coroutine.
            SpaceEvent.ExitManageMode -> scope.launch {
                presenter.exitManageMode(removedRoomIds, isManageMode, selectedRoomIds)
            }

            is SpaceEvent.ToggleRoomSelection -> {
                // Adds the room if it is absent and removes it if present. For example, {r1}
                // toggled with r1 gives {}, and toggled with r2 gives {r1, r2}.
                val current = selectedRoomIds.value
                selectedRoomIds.value = if (event.roomId in current) {
                    current - event.roomId
                } else {
                    current + event.roomId
                }
            }

            // Only moves the action into a confirming state; nothing is removed until
            // ConfirmRoomRemoval arrives.
            SpaceEvent.RemoveSelectedRooms -> {
                removeRoomsAction.value = AsyncAction.ConfirmingNoParams
            }

            // Performs the removal after confirmation. It hands the removal action, selection,
            // removed set and mode flag to removeSelectedRooms so that function can update all of
            // them.
            SpaceEvent.ConfirmRoomRemoval -> scope.launch {
                removeSelectedRooms(
                    presenter,
                    removeRoomsAction,
                    selectedRoomIds,
                    removedRoomIds,
                    isManageMode,
                )
            }

            // Returns the removal action to its idle value, which also dismisses a pending
            // confirmation or a finished result.
            SpaceEvent.ClearRemoveAction -> {
                removeRoomsAction.value = AsyncAction.Uninitialized
            }
        }
    }

    /**
     * Routes join-screen events. The scope parameter shadows the class field, so every launch here
     * uses the caller's scope.
     */
    fun handleJoinRoomEvent(
        event: JoinRoomEvent,
        joinPresenter: JoinRoomPresenter,
        scope: CoroutineScope,
        joinAction: MutableState<AsyncAction<Unit>>,
        knockAction: MutableState<AsyncAction<Unit>>,
        joinState: AcceptDeclineInviteState,
        cancelKnockAction: MutableState<AsyncAction<Unit>>,
        forgetAction: MutableState<AsyncAction<Unit>>,
        knockMessage: MutableState<String>,
        contentFetchRetryTrigger: MutableIntState,
        contentFetchErrorDismissed: MutableState<Boolean>,
    ) {
        when (event) {
            // The join result is written into joinAction by the join presenter.
            JoinRoomEvent.JoinRoom -> scope.launch {
                joinPresenter.joinRoom(joinAction)
            }

            is JoinRoomEvent.KnockRoom -> {
                // Reads the knock message before launching, so the request carries the text as it
                // was when the event arrived, even if the field changes before the coroutine runs.
                val message = knockMessage.value
                scope.launch {
                    joinPresenter.knockRoom(knockAction, message)
                }
            }

            is JoinRoomEvent.AcceptInvite -> {
                joinState.eventSink(AcceptDeclineInviteEvent.AcceptInvite(event.inviteData))
            }

            is JoinRoomEvent.DeclineInvite -> {
                // Forwards the user's blockUser choice, unlike the space list's decline, which
                // always passes false in that position.
                joinState.eventSink(
                    AcceptDeclineInviteEvent.DeclineInvite(
                        event.inviteData,
                        event.blockUser,
                        true
                    )
                )
            }

            is JoinRoomEvent.CancelKnock -> scope.launch {
                // Whether a confirmation step is needed is decided by the event and passed through
                // unchanged.
                joinPresenter.cancelKnock(event.requiresConfirmation, cancelKnockAction)
            }

            // Bumps a counter instead of setting a flag, so every retry yields a new value, even
            // after many retries.
            JoinRoomEvent.RetryFetchingContent -> contentFetchRetryTrigger.intValue += 1

            // Resets all four action states together so no stale result or error from an earlier
            // attempt stays on screen. The knock message and the content-fetch state are left as
            // they are.
            JoinRoomEvent.ClearActionStates -> {
                knockAction.value = AsyncAction.Uninitialized
                joinAction.value = AsyncAction.Uninitialized
                cancelKnockAction.value = AsyncAction.Uninitialized
                forgetAction.value = AsyncAction.Uninitialized
            }

            is JoinRoomEvent.UpdateKnockMessage -> {
                // Caps the stored message at 500 characters. A 620-character input keeps its first
                // 500; shorter input is kept whole.
                knockMessage.value = event.message.take(500)
            }

            JoinRoomEvent.DismissErrorAndHideContent -> {
                // Records only that the error was dismissed; the retry counter is left unchanged.
                contentFetchErrorDismissed.value = true
            }

            JoinRoomEvent.ForgetRoom -> scope.launch {
                joinPresenter.forgetRoom(forgetAction)
            }
        }
    }

    /**
     * Routes admin mail events. Every write operation goes through mutate with the same busy,
     * message and reload holders plus a success text, so write events share one pattern. The
     * inspect events work on inspectState and its session.
     */
    fun handleAdminMailEvent(
        event: AdminMailEvent,
        scope: CoroutineScope,
        reloadTrigger: MutableIntState,
        errorMessage: MutableState<String?>,
        infoMessage: MutableState<String?>,
        searchQuery: MutableState<String>,
        client: TuBodyJmapClient,
        isMutating: MutableState<Boolean>,
        overview: MutableState<TuBodyMailAdminOverview?>,
        inspectPromptEmail: MutableState<String?>,
        inspectState: MutableState<AdminMailInspectState>,
    ) {
        when (event) {
            // Only bumps the reload counter; the reload itself is left to code that watches it.
            AdminMailEvent.Refresh -> reloadTrigger.intValue++
            AdminMailEvent.DismissMessage -> {
                // Clears both messages together, so a single dismiss hides whichever one is
                // showing.
                errorMessage.value = null
                infoMessage.value = null
            }
            is AdminMailEvent.UpdateSearch -> searchQuery.value = event.query
            is AdminMailEvent.SetServiceEnabled -> {
                // The quoted text is the success message handed to mutate for this operation; each
                // write branch below passes its own.
                mutate(scope, isMutating, errorMessage, infoMessage, reloadTrigger, "Настройка сервиса обновлена") {
                    client.updateService(
                        event.domainId,
                        event.displayName,
                        event.enabled,
                    )
                }
            }
            is AdminMailEvent.SetUserAccess -> {
                mutate(scope, isMutating, errorMessage, infoMessage, reloadTrigger, "Доступ пользователя обновлён") {
                    client.updateUserAccess(
                        event.publicId,
                        event.enabled,
                        event.publicMailAccessAllowed,
                    )
                }
            }
            is AdminMailEvent.CreateServiceMailbox -> {
                mutate(scope, isMutating, errorMessage, infoMessage, reloadTrigger, "Служебный ящик создан и привязан к владельцу") {
                    client.createServiceMailbox(
                        domainId = event.domainId,
                        localPart = event.localPart,
                        directoryName = event.directoryName,
                        ownerKind = event.ownerKind,
                        ownerId = event.ownerId,
                        publicMailAccessAllowed = event.publicMailAccessAllowed,
                    )
                }
            }
            is AdminMailEvent.CreateMailbox -> {
                mutate(scope, isMutating, errorMessage, infoMessage, reloadTrigger, "Почтовый ящик создан") {
                    client.createMailbox(
                        localPart = event.localPart,
                        displayName = event.displayName,
                        aliases = event.aliases,
                    )
                }
            }
            is AdminMailEvent.UpdateMailbox -> {
                mutate(scope, isMutating, errorMessage, infoMessage, reloadTrigger, "Параметры ящика обновлены") {
                    client.updateMailbox(
                        accountId = event.accountId,
                        displayName = event.displayName,
                        aliases = event.aliases,
                    )
                }
            }
            is AdminMailEvent.DeleteMailbox -> {
                // The success text includes the deleted address, which is taken from the event
                // before the call runs.
                mutate(scope, isMutating, errorMessage, infoMessage, reloadTrigger, "Почтовый ящик ${event.email} удалён") {
                    client.deleteMailbox(
                        event.accountId,
                        event.email,
                        event.confirmation,
                    )
                }
            }
            is AdminMailEvent.AddAlias -> {
                mutate(scope, isMutating, errorMessage, infoMessage, reloadTrigger, "Алиас добавлен") {
                    client.addAlias(
                        event.accountId,
                        event.aliasLocalPart,
                    )
                }
            }
            is AdminMailEvent.AddReservedName -> {
                mutate(scope, isMutating, errorMessage, infoMessage, reloadTrigger, "Служебный адрес добавлен") {
                    client.addReservedName(
                        event.domainId,
                        event.localPart,
                    )
                }
            }
            is AdminMailEvent.RemoveReservedName -> {
                mutate(scope, isMutating, errorMessage, infoMessage, reloadTrigger, "Служебный адрес удалён") {
                    client.removeReservedName(
                        event.reservedAddressId,
                    )
                }
            }
            is AdminMailEvent.RequestInspect -> {
                // Opens the inspect prompt only when the loaded overview allows mail inspection. A
                // missing overview fails the check just like false does and sets the error
                // message.
                val current = overview.value
                if (current?.canInspectMail == true) {
                    inspectPromptEmail.value = event.targetEmail
                } else {
                    errorMessage.value = "Режим административного просмотра доступен исключительно владельцу Northwind"
                }
            }
            // Closing the prompt leaves any inspect session already in inspectState untouched.
            AdminMailEvent.CancelInspectPrompt -> {
                inspectPromptEmail.value = null
            }
            is AdminMailEvent.ConfirmInspectAuth -> {
                // Drops the event while another mutation or inspect login is running. The flag is
                // set before the launch, so a second confirm arriving before the coroutine starts
                // is also rejected.
                if (isMutating.value) return
                isMutating.value = true
                // Clears any earlier error so only the outcome of this attempt is shown.
                errorMessage.value = null
                scope.launch {
                    adminMailPresenterConfirmInspect(
                        client,
                        event,
                        inspectPromptEmail,
                        inspectState,
                        scope,
                        errorMessage,
                        isMutating,
                    )
                }
            }
            // Replaces the inspect state with a new default one, which drops the session, folder,
            // search and opened message together, then triggers a reload of the admin overview.
            AdminMailEvent.ExitInspect -> {
                inspectState.value = AdminMailInspectState()
                reloadTrigger.intValue++
            }
            is AdminMailEvent.InspectSelectFolder -> {
                // Ignored when no inspect session is open; the return leaves the whole handler,
                // not only this branch.
                val session = inspectState.value.session ?: return
                // Clears the opened message, because it belonged to the folder being left.
                inspectState.value = inspectState.value.copy(
                    selectedFolderId = event.folderId,
                    selectedFolderName = event.title,
                    openedMessage = null,
                )
                // Takes the current search query after the update, so the new folder is listed
                // with the same filter.
                val query = inspectState.value.searchQuery
                scope.launch {
                    adminMailPresenterLoadInspectMessages(
                        client,
                        session.inspectToken,
                        session.targetEmail,
                        event.folderId,
                        query,
                        inspectState,
                        errorMessage,
                    )
                }
            }
            is AdminMailEvent.InspectSearch -> {
                // Same session guard as folder selection.
                val session = inspectState.value.session ?: return
                inspectState.value = inspectState.value.copy(
                    searchQuery = event.query,
                )
                // Reloads the selected folder with the new query. The query is passed from the
                // event rather than read back from state.
                val folderId = inspectState.value.selectedFolderId
                scope.launch {
                    adminMailPresenterLoadInspectMessages(
                        client,
                        session.inspectToken,
                        session.targetEmail,
                        folderId,
                        event.query,
                        inspectState,
                        errorMessage,
                    )
                }
            }
            is AdminMailEvent.InspectOpenMessage -> {
                // Opening a message needs the session for its inspect token and target address, so
                // it is ignored without one.
                val session = inspectState.value.session ?: return
                scope.launch {
                    adminMailPresenterOpenInspectMessage(
                        client,
                        session,
                        event,
                        inspectState,
                        errorMessage,
                    )
                }
            }
            // Closing needs no session; it only clears the opened message and keeps the folder and
            // list.
            AdminMailEvent.InspectCloseMessage -> {
                inspectState.value = inspectState.value.copy(openedMessage = null)
            }
            // Sets only the remote-images flag on the current state; the opened message itself is
            // left unchanged.
            AdminMailEvent.InspectAllowRemoteImages -> {
                inspectState.value = inspectState.value.copy(
                    openedMessageRemoteImagesAllowed = true,
                )
            }
            is AdminMailEvent.InspectDownloadAttachment -> {
                // Without a session no download starts and no message is shown.
                val session = inspectState.value.session ?: return
                scope.launch {
                    adminMailPresenterDownloadInspectAttachment(
                        event,
                        client,
                        session,
                        inspectState,
                        infoMessage,
                        errorMessage,
                    )
                }
            }
        }
    }

    /**
     * Routes profile-appearance events. Selection edits stay local until Save, which checks the
     * draft against the catalog before handing it to the presenter.
     */
    fun handleProfileAppearanceEvent(
        event: ProfileAppearanceEvent,
        launcher: PickerLauncher,
        scope: CoroutineScope,
        selection: MutableState<TuBodyAppearanceSelection>,
        isUploadingCover: MutableState<Boolean>,
        catalog: MutableState<ImmutableList<TuBodyCatalogItem>>,
        reloadTrigger: MutableIntState,
        appearanceError: MutableState<AppearanceError?>,
        isSaving: MutableState<Boolean>,
        presenter: ProfileAppearancePresenter,
        savedSelection: MutableState<TuBodyAppearanceSelection?>,
    ) {
        when (event) {
            is ProfileAppearanceEvent.SelectCover -> {
                // A null item id clears the cover; any other id is wrapped as a cover item
                // selection.
                selection.value = selection.value.copy(
                    coverItem = event.itemId?.let(TuBodyCoverSelection::Item),
                )
            }
            ProfileAppearanceEvent.PickCoverPhoto -> {
                // Ignored while a cover upload is running, so the picker cannot be opened twice
                // during one upload.
                if (!isUploadingCover.value) {
                    launcher.launch()
                }
            }
            is ProfileAppearanceEvent.SelectFrame -> {
                // Stores the frame id as given; unlike badges, it is not checked against the
                // catalog here.
                selection.value = selection.value.copy(frameItemId = event.itemId)
            }
            is ProfileAppearanceEvent.SelectBadge -> {
                // Only owned and enabled badges can be selected
                val item = catalog.value.find { it.id == event.itemId && it.kind == TuBodyRewardKind.BADGE && it.isOwned && it.isEnabled } ?: return
                // An id that is unknown, not a badge, not owned or not enabled makes the lookup
                // above return, so the selection is left unchanged.
                selection.value = selection.value.copy(badgeItemId = item.id)
            }
            is ProfileAppearanceEvent.SetBadgeVisible -> {
                selection.value = selection.value.copy(badgeVisible = event.visible)
            }
            ProfileAppearanceEvent.ResetAll -> {
                // Builds a new selection that keeps only the glow item and badge visibility. Every
                // other field takes the constructor's default value.
                val current = selection.value
                selection.value = TuBodyAppearanceSelection(
                    glowItemId = current.glowItemId,
                    badgeVisible = current.badgeVisible,
                )
            }
            // Bumps the reload counter to ask for the data again.
            ProfileAppearanceEvent.Retry -> reloadTrigger.intValue++
            ProfileAppearanceEvent.DismissError -> appearanceError.value = null
            ProfileAppearanceEvent.Save -> {
                // Drops the event while a save is running.
                if (isSaving.value) return
                // Snapshots the draft, so edits made during the save do not change what is sent.
                val current = selection.value
                // If the draft contains any item that lockedItems reports for the current catalog,
                // an error is shown and nothing is saved.
                if (lockedItems(catalog.value, current).isNotEmpty()) {
                    appearanceError.value = AppearanceError.LOCKED
                    return
                }
                // Set before launching, so a second Save arriving before the coroutine starts is
                // rejected by the guard above.
                isSaving.value = true
                scope.launch {
                    presenter.save(
                        current,
                        savedSelection,
                        selection,
                        appearanceError,
                        isSaving,
                    )
                }
            }
        }
    }

    /**
     * Routes own-profile events. Avatar actions pick between the gallery picker, the camera picker
     * and a permission request; status edits build the new status here before the presenter saves
     * it.
     */
    fun handleProfileEvent(
        event: TuBodyProfileEvent,
        imagePicker: PickerLauncher,
        permissionsState: PermissionsState,
        cameraPicker: PickerLauncher,
        presenter: TuBodyProfilePresenter,
        scope: CoroutineScope,
        avatarAction: MutableState<AsyncAction<Unit>>,
        statusAction: MutableState<AsyncAction<Unit>>,
        ownProfile: MutableState<TuBodyOwnProfile?>,
        profileRevision: MutableIntState,
        refreshTrigger: MutableIntState,
    ) {
        when (event) {
            is TuBodyProfileEvent.HandleAvatarAction -> when (event.action) {
                AvatarAction.ChoosePhoto -> imagePicker.launch()
                AvatarAction.TakePhoto -> {
                    // Without camera permission it records a pending request on the presenter and
                    // asks for permission instead of opening the camera.
                    if (permissionsState.permissionGranted) {
                        cameraPicker.launch()
                    } else {
                        presenter.pendingPermissionRequest = true
                        permissionsState.eventSink(PermissionsEvent.RequestPermissions)
                    }
                }
                AvatarAction.Remove -> scope.launch {
                    presenter.removeAvatar(avatarAction)
                }
            }
            is TuBodyProfileEvent.UpdateStatus -> {
                // Ignores edits while a status update is still loading.
                if (statusAction.value is AsyncAction.Loading) return
                // Null text means the status is being removed. Other text is trimmed, so "  busy "
                // is stored as "busy".
                val status = event.text?.trim()
                // Text that fails validation is dropped without an error being shown.
                if (status != null && !isValidTuBodyStatusText(status)) {
                    return
                }
                // Keep the duration and expiry of the status that is still active
                val activeStatus = ownProfile.value
                    ?.publicProfile
                    ?.status
                    ?.takeIf { it.isActiveAt(System.currentTimeMillis()) }
                // New text reuses the active status's duration and expiry. Without an active
                // status it is saved as lasting until removed, with no expiry. Null text leads to
                // a null pending status.
                val pendingStatus = if (status != null) {
                    if (activeStatus != null) {
                        TuBodyProfileStatus("", status, activeStatus.duration, activeStatus.expiresAtMillis)
                    } else {
                        TuBodyProfileStatus("", status, TuBodyStatusDuration.UNTIL_REMOVED, null)
                    }
                } else {
                    null
                }
                scope.launch {
                    presenter.updateStatus(
                        statusAction,
                        pendingStatus,
                        ownProfile,
                        profileRevision,
                    )
                }
            }
            TuBodyProfileEvent.DismissStatusEditor ->
                statusAction.value = AsyncAction.Uninitialized
            TuBodyProfileEvent.DismissAvatarError ->
                avatarAction.value = AsyncAction.Uninitialized
            TuBodyProfileEvent.Refresh -> refreshTrigger.intValue += 1
        }
    }

    /**
     * Routes recovery-passphrase events. Secrets live in state holders while typed; mode changes
     * and submits wipe them so none outlive their use.
     */
    fun handleRecoveryPassphraseEvent(
        event: RecoveryPassphraseEvent,
        submitAction: MutableState<AsyncAction<Unit>>,
        recoveryPresenter: RecoveryPassphrasePresenter,
        contextWords: List<String>,
        scope: CoroutineScope,
        currentSecret: MutableState<String>,
        newPassphrase: MutableState<String>,
        confirmation: MutableState<String>,
        showSecrets: MutableState<Boolean>,
        selectedMode: MutableState<RecoveryPassphraseMode?>,
        sessionVerifiedStatus: State<SessionVerifiedStatus>,
    ) {
        when (event) {
            is RecoveryPassphraseEvent.SelectMode -> {
                // Wipes all typed secrets, hides them and clears the last result before the mode
                // changes, so nothing entered for one mode carries into another.
                currentSecret.value = ""
                newPassphrase.value = ""
                confirmation.value = ""
                showSecrets.value = false
                submitAction.value = AsyncAction.Uninitialized
                selectedMode.value = event.mode
            }

            is RecoveryPassphraseEvent.UpdateCurrentSecret -> {
                currentSecret.value = event.value
            }

            is RecoveryPassphraseEvent.UpdateNewPassphrase -> {
                newPassphrase.value = event.value
            }

            is RecoveryPassphraseEvent.UpdateConfirmation -> {
                confirmation.value = event.value
            }

            // Flips visibility for all secret fields at once.
            RecoveryPassphraseEvent.ToggleShowSecrets -> {
                showSecrets.value = !showSecrets.value
            }

            RecoveryPassphraseEvent.ClearResult -> {
                submitAction.value = AsyncAction.Uninitialized
            }

            RecoveryPassphraseEvent.Submit -> {
                // Submitting with no mode selected does nothing.
                val mode = selectedMode.value ?: return
                val secret = currentSecret.value
                // Only the new passphrase is trimmed; the current secret is sent as typed.
                val passphrase = newPassphrase.value.trim()
                // The raw new passphrase must equal the raw confirmation, and the trimmed
                // passphrase must have no policy problems. For example, "abc " and "abc " match,
                // and the policy then checks "abc".
                val authProof =
                    newPassphrase.value == confirmation.value &&
                        recoveryPresenter.policy.evaluate(passphrase, contextWords).problems.isEmpty()
                // The fields are wiped before the launch; the values were copied into locals
                // above, so the request still gets them.
                currentSecret.value = ""
                newPassphrase.value = ""
                confirmation.value = ""
                showSecrets.value = false
                // Takes a snapshot of the verification status at submit time.
                val isVerified = sessionVerifiedStatus.value == SessionVerifiedStatus.Verified
                scope.launch {
                    // The trailing lambda, which clears the selected mode, is handed to submit as
                    // a callback.
                    recoveryPresenter.submit(
                        submitAction,
                        mode,
                        secret,
                        isVerified,
                        authProof,
                        passphrase,
                    ) { selectedMode.value = null }
                }
            }
        }
    }
}
