/*
 * Builds the state of a user's profile screen, which Compose recomposes as its inputs change. The
 * composable present() reads the profile, the DM room id, call and encryption info, the block
 * status and a periodically refreshed public profile from the client, and returns them with an
 * event handler. Events write into the same remembered states that present() reads, so each change
 * shows up in the next returned state. Blocking, unblocking, starting a DM and creating a secret
 * chat run in coroutines launched from the composition's scope, so they are cancelled when the
 * screen leaves composition.
 */
package io.element.android.features.userprofile.impl.root

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import dev.zacsweers.metro.Assisted
import dev.zacsweers.metro.AssistedFactory
import dev.zacsweers.metro.AssistedInject
import io.element.android.features.enterprise.impl.DefaultSessionEnterpriseService
import io.element.android.features.startchat.impl.DefaultStartDMAction
import io.element.android.features.userprofile.api.UserProfileEvents
import io.element.android.features.userprofile.api.UserProfileState
import io.element.android.features.userprofile.api.UserProfileState.ConfirmationDialog
import io.element.android.features.userprofile.api.UserProfileVerificationState
import io.element.android.libraries.androidutils.system.copyToClipboard
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.createroom.CreateRoomParameters
import io.element.android.libraries.matrix.api.createroom.RoomPreset
import io.element.android.libraries.matrix.api.room.history.RoomHistoryVisibility
import io.element.android.libraries.matrix.api.room.join.JoinRule
import io.element.android.libraries.matrix.api.roomdirectory.RoomVisibility
import io.element.android.libraries.matrix.api.secretchat.KnownSecretChats
import io.element.android.libraries.matrix.api.secretchat.SecretChatTimer
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.api.user.TuBodyPublicProfile
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.ui.presence.rememberTuBodyPresence
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber
import ua.tubody.messenger.R

/**
 * One presenter serves one userId, which is passed in at creation while the other dependencies are
 * injected.
 */
class UserProfilePresenter @AssistedInject constructor(
    @Assisted private val userId: UserId,
    private val client: RustMatrixClient,
    private val startDMAction: DefaultStartDMAction,
    sessionEnterpriseService: DefaultSessionEnterpriseService,
) : Presenter<UserProfileState> {
    /**
     * Callers create the presenter through this factory, supplying only the userId.
     */
    @AssistedFactory
    interface Factory {
        fun create(userId: UserId): UserProfilePresenter

        /** The graph's form of the factory (its class is `UserProfilePresenter$Factory$Impl`). */
        typealias Impl = `UserProfilePresenter$Factory$Impl`
    }

    @Composable
    override fun present(): UserProfileState {
        // The scope is tied to the composition, so work launched from handleEvent is cancelled
        // when the screen leaves.
        val coroutineScope = rememberCoroutineScope()
        val context = LocalContext.current
        // remember has no key, so this is computed once per composition.
        val isCurrentUser = remember { client.isMe(userId) }
        val confirmationDialog = remember {
            mutableStateOf<ConfirmationDialog?>(null)
        }
        val startDmActionState = remember {
            mutableStateOf<AsyncAction<RoomId>>(AsyncAction.Uninitialized)
        }
        val secretChatActionState = remember {
            mutableStateOf<AsyncAction<RoomId>>(AsyncAction.Uninitialized)
        }
        val isBlocked = remember {
            mutableStateOf<AsyncData<Boolean>>(AsyncData.Uninitialized)
        }

        // No keys, so the lookup runs once; a failed lookup yields null, meaning no DM room id is
        // known.
        val userDirectRoomId = produceState<RoomId?>(null) {
            value = client.findDM(userId).getOrNull()
        }
        val roomId = userDirectRoomId.value

        val isCallAvailable = produceState(initialValue = false, roomId) {
            value = true
        }
        // Keyed on both values, so it reruns when the DM room id arrives; until then, or if
        // getRoom returns null, it stays at canCall=false, isEncrypted=null.
        val dmCallInfo = produceState(DmCallInfo(canCall = false, isEncrypted = null), isCallAvailable.value, roomId) {
            if (roomId == null || !isCallAvailable.value) return@produceState
            // use closes the room once its encryption flag has been read.
            client.getRoom(roomId)?.use { room ->
                value = DmCallInfo(canCall = true, isEncrypted = room.info().isEncrypted)
            }
        }

        // This collector is the only place that writes Success into isBlocked; blockUser and
        // unblockUser set only Loading or Failure.
        LaunchedEffect(Unit) {
            client.ignoredUsersFlow
                .map { ignoredUsers -> userId in ignoredUsers }
                .collect { isBlocked.value = AsyncData.Success(it) }
        }

        val userProfile = produceState<MatrixUser?>(null) {
            value = client.getProfile(userId).getOrNull()
        }
        val tuBodyPresence = rememberTuBodyPresence(client, userId)
        // Keyed on userId; when the client doesn't support these details the value stays null.
        val tuBodyPublicProfile = produceState<TuBodyPublicProfile?>(initialValue = null, userId) {
            if (!client.supportsTuBodyProfileDetails) return@produceState
            // Refresh the public profile periodically while the screen is shown
            while (isActive) {
                // A failed fetch writes null, which replaces a profile loaded on an earlier pass.
                value = client.getTuBodyPublicProfile(userId).getOrNull()
                // The 30-second delay gives one fetch per 30 s; leaving composition cancels the
                // loop at this delay.
                delay(30_000)
            }
        }

        fun handleEvent(event: UserProfileEvents) {
            when (event) {
                is UserProfileEvents.BlockUser -> {
                    // With confirmation, only the dialog is shown; the UI must send BlockUser
                    // again with needsConfirmation false to act.
                    if (event.needsConfirmation) {
                        confirmationDialog.value = ConfirmationDialog.Block
                    } else {
                        confirmationDialog.value = null
                        coroutineScope.blockUser(isBlocked)
                    }
                }
                is UserProfileEvents.UnblockUser -> {
                    if (event.needsConfirmation) {
                        confirmationDialog.value = ConfirmationDialog.Unblock
                    } else {
                        confirmationDialog.value = null
                        coroutineScope.unblockUser(isBlocked)
                    }
                }
                UserProfileEvents.ClearConfirmationDialog -> {
                    confirmationDialog.value = null
                }
                UserProfileEvents.StartDM -> {
                    coroutineScope.launch {
                        // The second argument is true only while the state is still Confirming
                        // from an earlier call, and the state object itself is passed so execute
                        // can update it.
                        startDMAction.execute(
                            userProfile.value ?: MatrixUser(userId),
                            startDmActionState.value is AsyncAction.Confirming,
                            startDmActionState,
                        )
                    }
                }
                UserProfileEvents.ClearStartDMState -> {
                    startDmActionState.value = AsyncAction.Uninitialized
                }
                UserProfileEvents.StartSecretChat -> {
                    coroutineScope.launch {
                        // Loading is set before the suspend call, so the UI can show progress
                        // until the result arrives.
                        secretChatActionState.value = AsyncAction.Loading
                        secretChatActionState.value = createSecretChat().fold(
                            onSuccess = { AsyncAction.Success(it) },
                            onFailure = { AsyncAction.Failure(it) },
                        )
                    }
                }
                UserProfileEvents.ClearSecretChatState -> {
                    secretChatActionState.value = AsyncAction.Uninitialized
                }
                // The user id's tap copies it, as the app's other ID copies do.
                is UserProfileEvents.CopyToClipboard -> {
                    context.copyToClipboard(event.userId.value, context.getString(R.string.screen_profile_id_copied))
                }
            }
        }

        // Arguments are positional, so their order must match the UserProfileState constructor.
        // The verification state is fixed at UNKNOWN, and the name and avatar are null until the
        // profile loads.
        return UserProfileState(
            userId,
            userProfile.value?.displayName,
            userProfile.value?.avatarUrl,
            UserProfileVerificationState.UNKNOWN,
            isBlocked.value,
            startDmActionState.value,
            confirmationDialog.value,
            isCurrentUser,
            userDirectRoomId.value,
            dmCallInfo.value.canCall,
            null,
            userProfile.value?.displayedStatus,
            ::handleEvent,
            tuBodyPublicProfile.value,
            tuBodyPresence.value,
            secretChatActionState.value,
            dmCallInfo.value.isEncrypted,
        )
    }

    /**
     * Both block and unblock helpers pass the block status from before the change (false here,
     * true in unblockUser) to Loading and Failure. On success the state stays Loading until
     * ignoredUsersFlow emits.
     */
    private fun CoroutineScope.blockUser(isBlockedState: MutableState<AsyncData<Boolean>>) = launch {
        isBlockedState.value = AsyncData.Loading(false)
        client.ignoreUser(userId)
            .onFailure { isBlockedState.value = AsyncData.Failure(it, false) }
    }

    private fun CoroutineScope.unblockUser(isBlockedState: MutableState<AsyncData<Boolean>>) = launch {
        isBlockedState.value = AsyncData.Loading(true)
        client.unignoreUser(userId)
            .onFailure { isBlockedState.value = AsyncData.Failure(it, true) }
    }

    /**
     * isEncrypted is null until the DM room has been opened and read.
     */
    data class DmCallInfo(
        val canCall: Boolean,
        val isEncrypted: Boolean?,
    )

    /**
     * Creates an invite-only private room with the viewed user, and records it as a secret chat
     * when the room is created.
     */
    suspend fun createSecretChat(): Result<RoomId> {
        val timer = SecretChatTimer.DEFAULT
        /**
         * The topic marks the room as a secret chat and adds the timer's seconds unless the timer
         * is Off; a 3600-second timer gives "tubody.secret_chat.v1 ttl=3600".
         */
        val topic = if (timer == SecretChatTimer.Off) {
            "tubody.secret_chat.v1"
        } else {
            "tubody.secret_chat.v1 ttl=${timer.seconds}"
        }
        /**
         * The parameters are positional, so their order must match the CreateRoomParameters
         * constructor. The invite list holds only the viewed user.
         */
        val parameters = CreateRoomParameters(
            null,
            topic,
            true,
            false,
            RoomVisibility.Private,
            RoomPreset.PRIVATE_CHAT,
            listOf(userId),
            null,
            JoinRule.Invite,
            RoomHistoryVisibility.Joined,
        )
        /**
         * The room is recorded as a secret chat (the registry sync writes it to the account data). The failure is
         * logged and still returned, so the caller turns it into AsyncAction.Failure.
         */
        return client.createRoom(parameters)
            .onSuccess { KnownSecretChats.add(client.sessionId, setOf(it)) }
            .onFailure { Timber.e(it, "Secret chat: could not create the room") }
    }
}
