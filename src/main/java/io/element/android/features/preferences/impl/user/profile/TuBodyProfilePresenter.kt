package io.element.android.features.preferences.impl.user.profile

import android.Manifest
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import dev.zacsweers.metro.Inject
import io.element.android.libraries.androidutils.file.DefaultTemporaryUriDeleter
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.architecture.runCatchingUpdatingState
import io.element.android.libraries.matrix.api.user.TuBodyOwnProfile
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.ui.components.AvatarAction
import io.element.android.libraries.matrix.ui.presence.rememberTuBodyPresence
import io.element.android.libraries.mediapickers.impl.DefaultPickerProvider
import io.element.android.libraries.mediaupload.impl.AndroidMediaPreProcessor
import io.element.android.libraries.mediaupload.impl.DefaultMediaOptimizationConfigProvider
import io.element.android.libraries.permissions.api.PermissionsEvent
import io.element.android.libraries.permissions.impl.DefaultPermissionsPresenter
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.cancellation.CancellationException

@Inject
class TuBodyProfilePresenter(
    private val matrixClient: RustMatrixClient,
    private val mediaPickerProvider: DefaultPickerProvider,
    private val mediaPreProcessor: AndroidMediaPreProcessor,
    private val temporaryUriDeleter: DefaultTemporaryUriDeleter,
    private val mediaOptimizationConfigProvider: DefaultMediaOptimizationConfigProvider,
    permissionsPresenterFactory: DefaultPermissionsPresenter.Factory,
) : Presenter<TuBodyProfileState> {
    private val cameraPermissionPresenter =
        permissionsPresenterFactory.create(Manifest.permission.CAMERA)

    // Set when the camera was requested before the permission was granted.
    private var pendingPermissionRequest = false

    @Composable
    override fun present(): TuBodyProfileState {
        val cameraPermissionState = cameraPermissionPresenter.present()
        val userProfile by matrixClient.userProfile.collectAsState()
        val presence = rememberTuBodyPresence(matrixClient, userProfile.userId)
        val scope = rememberCoroutineScope()

        var presenceMessage by remember { mutableStateOf<String?>(null) }
        var profile by remember { mutableStateOf<TuBodyOwnProfile?>(null) }
        var presenceRefreshKey by remember { mutableIntStateOf(0) }
        var isUpdatingName by remember { mutableStateOf(false) }
        var isUpdatingAvatar by remember { mutableStateOf(false) }
        var savedProfileCount by remember { mutableIntStateOf(0) }
        val updateAvatarAction = remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }
        val saveNameAction = remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }
        var profileLoadFailures by remember { mutableIntStateOf(0) }

        // Reruns whenever the user changes or presenceRefreshKey is bumped, which both a retry and
        // a successful save do.
        LaunchedEffect(userProfile.userId, presenceRefreshKey) {
            try {
                profile = matrixClient.getTuBodyOwnProfile()
                // The failure count resets only after the profile itself loads; a failed presence
                // lookup just leaves the message null.
                profileLoadFailures = 0
                // A blank or whitespace-only status message is reported as null, not as an empty
                // string.
                presenceMessage = matrixClient.getPresence()
                    .getOrNull()
                    ?.statusMessage
                    ?.trim()
                    ?.takeIf { it.isNotEmpty() }
            } catch (profileError: CancellationException) {
                // Cancellation must propagate so that a key change or leaving composition ends the
                // effect instead of being counted as a load failure.
                throw profileError
            } catch (_: Exception) {
                presenceMessage = null
                profileLoadFailures += 1
            }
        }

        val cameraPicker = mediaPickerProvider.registerCameraPhotoPicker { uri ->
            if (uri != null) {
                // The camera writes to a temporary file, so it is deleted after the upload.
                scope.updateAvatarNow(avatarUri = uri, deleteTemporaryAfter = true, updateAvatarAction = updateAvatarAction)
            }
        }
        val galleryPicker = mediaPickerProvider.registerGalleryImagePicker { uri ->
            if (uri != null) {
                // Gallery URIs belong to the user's own media and are never deleted.
                scope.updateAvatarNow(avatarUri = uri, deleteTemporaryAfter = false, updateAvatarAction = updateAvatarAction)
            }
        }
        // Runs each time the grant flips, but opens the camera only if TakePhoto asked for it, so
        // a grant from elsewhere does nothing.
        LaunchedEffect(cameraPermissionState.permissionGranted) {
            if (pendingPermissionRequest && cameraPermissionState.permissionGranted) {
                pendingPermissionRequest = false
                cameraPicker.launch()
            } else if (pendingPermissionRequest && !cameraPermissionState.permissionGranted &&
                cameraPermissionState.shouldShowRationale
            ) {
                // A denial that calls for a rationale drops the pending request; any other denial
                // leaves the flag set for a later grant.
                pendingPermissionRequest = false
            }
        }

        val jmapClient = matrixClient.homeserverCapabilities()
        // Starts as true and stays true if the capability lookup fails, so avatar editing is
        // offered unless the server says no.
        val canChangeAvatarValue = produceState(true) {
            value = jmapClient
                .canChangeAvatarUrl()
                .getOrDefault(true)
        }

        // Remove is offered only while an avatar is set; re-derived when the avatar URL changes.
        val avatarActions by remember(userProfile.avatarUrl) {
            derivedStateOf {
                listOfNotNull(
                    AvatarAction.TakePhoto,
                    AvatarAction.ChoosePhoto,
                    AvatarAction.Remove.takeIf { userProfile.avatarUrl != null },
                ).toImmutableList()
            }
        }
        val tubodyProfile = userProfile
        val presenceStatus = presence.value
        val resolvedPresenceMessage = presenceMessage
        val resolvedProfile = profile
        val canChange = canChangeAvatarValue.value
        val currentUpdateAvatarAction = updateAvatarAction.value
        val currentPermission = cameraPermissionState
        val currentIsSavingName = isUpdatingName
        val currentIsUpdatingAvatar = isUpdatingAvatar
        val currentSavedProfileCount = savedProfileCount
        val currentSaveNameAction = saveNameAction.value
        fun saveProfile(
            currentName: String,
            tu_bodyBirthday: String,
            tu_bodyPronouns: String,
            tu_bodyGender: String,
            tu_bodyAccountName: String,
            tu_bodySkinColor: String,
            tu_bodyPlusFriendSlug: String,
            tu_bodyPresence: String,
            tu_bodyCallAnswerToggle: Boolean,
            tu_bodyCallChargeAd: Boolean,
            tu_bodyUseKakaoProfilePhoto: Boolean,
        ) {
            scope.launch {
                suspend {
                    val trimmed = currentName.trim()
                    isUpdatingName = true
                    try {
                        // A blank name leaves the display name unchanged, but the rest of the
                        // profile is still saved.
                        if (trimmed.isNotEmpty()) {
                            // A failed name update throws here, so the profile fields are not
                            // written and the error lands in saveNameAction.
                            matrixClient.setDisplayName(trimmed).getOrThrow()
                        }
                        // Blank text fields are sent as null, for example "  " becomes null.
                        matrixClient.setTuBodyOwnProfile(
                            TuBodyOwnProfile(
                                birthday = tu_bodyBirthday.trim().takeIf { it.isNotEmpty() },
                                pronouns = tu_bodyPronouns.trim().takeIf { it.isNotEmpty() },
                                gender = tu_bodyGender.trim().takeIf { it.isNotEmpty() },
                                accountName = tu_bodyAccountName.trim().takeIf { it.isNotEmpty() },
                                skinColor = tu_bodySkinColor.trim().takeIf { it.isNotEmpty() },
                                plusFriendSlug = tu_bodyPlusFriendSlug.trim().takeIf { it.isNotEmpty() },
                                presence = tu_bodyPresence.trim().takeIf { it.isNotEmpty() },
                                callAnswerToggle = tu_bodyCallAnswerToggle,
                                callChargeAd = tu_bodyCallChargeAd,
                                useKakaoProfilePhoto = tu_bodyUseKakaoProfilePhoto,
                            ),
                        ).getOrThrow()
                        // The profile is re-read after saving so that the state holds what the
                        // server stored.
                        profile = matrixClient.getTuBodyOwnProfile()
                        savedProfileCount += 1
                        // Bumping the key reruns the load effect, which also refreshes the
                        // presence message.
                        presenceRefreshKey += 1
                    } finally {
                        // Cleared even on failure or cancellation, so the saving indicator cannot
                        // get stuck.
                        isUpdatingName = false
                    }
                }.runCatchingUpdatingState(saveNameAction)
            }
        }
        return TuBodyProfileState(
            tubodyProfile,
            presenceStatus,
            resolvedPresenceMessage,
            resolvedProfile,
            avatarActions,
            canChange,
            currentUpdateAvatarAction,
            currentPermission,
            currentIsSavingName,
            currentIsUpdatingAvatar,
            currentSavedProfileCount,
            currentSaveNameAction,
            { event ->
                when (event) {
                    is TuBodyProfileEvents.SaveName -> saveProfile(
                        currentName = event.name,
                        tu_bodyBirthday = event.birthday,
                        tu_bodyPronouns = event.pronouns,
                        tu_bodyGender = event.gender,
                        tu_bodyAccountName = event.accountName,
                        tu_bodySkinColor = event.skinColor,
                        tu_bodyPlusFriendSlug = event.plusFriendSlug,
                        tu_bodyPresence = event.presence,
                        tu_bodyCallAnswerToggle = event.voiceCallAnswerToggle,
                        tu_bodyCallChargeAd = event.videoCallChargeAd,
                        tu_bodyUseKakaoProfilePhoto = event.useKakaoProfilePhoto,
                    )
                    TuBodyProfileEvents.RetryProfileLoad -> presenceRefreshKey += 1
                    TuBodyProfileEvents.TakePhoto -> when {
                        cameraPermissionState.permissionGranted -> cameraPicker.launch()
                        // No permission request is made while a rationale should be shown.
                        cameraPermissionState.shouldShowRationale -> Unit
                        else -> {
                            // Set before requesting so that the effect above can open the camera
                            // once the grant arrives.
                            pendingPermissionRequest = true
                            cameraPermissionState.eventSink(PermissionsEvent.RequestPermissions)
                        }
                    }
                    TuBodyProfileEvents.ChooseFromGallery -> galleryPicker.launch()
                    TuBodyProfileEvents.RemoveAvatar -> scope.updateAvatarNow(
                        avatarUri = null,
                        deleteTemporaryAfter = false,
                        updateAvatarAction = updateAvatarAction,
                    )
                    TuBodyProfileEvents.ResetSaveName -> saveNameAction.value = AsyncAction.Uninitialized
                    TuBodyProfileEvents.ResetUpdateAvatar -> updateAvatarAction.value = AsyncAction.Uninitialized
                }
            },
        )
    }

    // Uploads the given image as the new avatar, or removes the avatar when no image is given.
    private fun CoroutineScope.updateAvatarNow(
        avatarUri: Uri?,
        deleteTemporaryAfter: Boolean,
        updateAvatarAction: MutableState<AsyncAction<Unit>>,
    ) = launch {
        suspend {
            try {
                if (avatarUri != null) {
                    val config = mediaOptimizationConfigProvider.get()
                    // Every picked image is re-encoded as JPEG with the current optimization
                    // settings before upload.
                    val preprocessed = mediaPreProcessor.process(avatarUri, "image/jpeg", false, config).getOrThrow()
                    matrixClient.uploadAvatar("image/jpeg", preprocessed.file.readBytes()).getOrThrow()
                } else {
                    matrixClient.removeAvatar().getOrThrow()
                }
                matrixClient.getUserProfile()
            } finally {
                // The temporary file is deleted whether the upload succeeded, failed or was
                // cancelled.
                if (deleteTemporaryAfter && avatarUri != null) {
                    temporaryUriDeleter.delete(avatarUri)
                }
            }
            // The action carries no value; only success or failure is recorded.
            Unit
        }.runCatchingUpdatingState(updateAvatarAction)
    }
}
