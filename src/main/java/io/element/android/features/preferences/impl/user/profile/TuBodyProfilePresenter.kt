/*
 * Builds the profile screen state for the signed-in user from the client's user profile and an
 * extended own profile, which a keyed effect loads. It also offers avatar and status actions
 * through the state's event sink. An avatar change starts at the camera or gallery picker, then
 * the image is pre-processed and uploaded, and the profile is fetched again. A camera launch that
 * is waiting on permission is recorded in a pending flag, and a second effect consumes that flag
 * when the grant changes. Saving a status and refreshing both increment one counter that restarts
 * the profile load, and avatar and status failures land in AsyncAction states that the dismiss
 * events reset.
 */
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
import io.element.android.features.preferences.impl.user.editprofile.TuBodyProfileEditorEvent
import io.element.android.features.preferences.impl.user.editprofile.toStatus
import io.element.android.libraries.androidutils.file.DefaultTemporaryUriDeleter
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.architecture.runCatchingUpdatingState
import io.element.android.libraries.matrix.api.user.TuBodyOwnProfile
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.ui.media.AvatarAction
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
    /** The graph's factory of this presenter (see [`TuBodyProfilePresenter$MetroFactory`]). */
    typealias MetroFactory = `TuBodyProfilePresenter$MetroFactory`

    /**
     * Created once per presenter instance for the CAMERA permission, so its state persists across
     * recompositions of present().
     */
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
        // Each increment changes a key of the load effect, so the running load is cancelled and
        // started again. For example, going from 0 to 1 after a saved status reloads the profile
        // and the username.
        var presenceRefreshKey by remember { mutableIntStateOf(0) }
        var isUpdatingName by remember { mutableStateOf(false) }
        var isUpdatingAvatar by remember { mutableStateOf(false) }
        var savedProfileCount by remember { mutableIntStateOf(0) }
        val updateAvatarAction = remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }
        val saveNameAction = remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }
        // Counts consecutive failed loads, because a successful load resets it to 0.
        var profileLoadFailures by remember { mutableIntStateOf(0) }

        // Runs at first composition and again whenever the user id or the refresh counter changes.
        LaunchedEffect(userProfile.userId, presenceRefreshKey) {
            try {
                // The name and avatar as the server has them now (as the settings root reads them).
                matrixClient.getUserProfile()
                profile = matrixClient.getTuBodyOwnProfile()
                profileLoadFailures = 0
                // A blank or whitespace-only username is reported as null, not as an empty
                // string.
                presenceMessage = profile?.publicProfile?.username
                    ?.trim()
                    ?.takeIf { it.isNotEmpty() }
            } catch (profileError: CancellationException) {
                // Cancellation is rethrown so that a restarted or departing effect stops cleanly
                // instead of being counted as a load failure.
                throw profileError
            } catch (_: Exception) {
                // Only the message is cleared, and the last loaded profile stays in place.
                presenceMessage = null
                profileLoadFailures += 1
            }
        }

        // A null uri means nothing was picked, and then no update starts. The camera photo's
        // temporary uri is deleted after the update, while a gallery uri is left alone.
        val cameraPicker = mediaPickerProvider.registerCameraPhotoPicker { uri ->
            if (uri != null) {
                scope.updateAvatarNow(avatarUri = uri, deleteTemporaryAfter = true, updateAvatarAction = updateAvatarAction)
            }
        }
        val galleryPicker = mediaPickerProvider.registerGalleryImagePicker { uri ->
            if (uri != null) {
                scope.updateAvatarNow(avatarUri = uri, deleteTemporaryAfter = false, updateAvatarAction = updateAvatarAction)
            }
        }
        // Keyed on the grant, so this runs at first composition and on each grant change. A
        // pending request with a grant launches the camera. A denial with a rationale drops the
        // request, and a denial without a rationale keeps it pending.
        LaunchedEffect(cameraPermissionState.permissionGranted) {
            if (pendingPermissionRequest && cameraPermissionState.permissionGranted) {
                pendingPermissionRequest = false
                cameraPicker.launch()
            } else if (pendingPermissionRequest && !cameraPermissionState.permissionGranted &&
                cameraPermissionState.shouldShowRationale
            ) {
                pendingPermissionRequest = false
            }
        }

        val jmapClient = matrixClient
        // Starts as true and is replaced by the server's answer. A failed Result also yields true,
        // so the avatar counts as changeable unless the server says no.
        val canChangeAvatarValue = produceState(true) {
            value = jmapClient
                .canChangeAvatarUrl()
                .getOrDefault(true)
        }

        // Recomputed when avatarUrl changes, and Remove is offered only when an avatar exists. For
        // example, a null avatarUrl gives [TakePhoto, ChoosePhoto].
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
        // Each call launches its own coroutine, so overlapping saves are not serialised here.
        fun saveStatus(event: TuBodyProfileEvent.UpdateStatus) {
            scope.launch {
                suspend {
                    isUpdatingName = true
                    try {
                        // A blank emoji and text clear the status; a duration sets its expiry.
                        val status = TuBodyProfileEditorEvent.SaveStatus(event.emoji, event.text.orEmpty(), event.duration)
                            .toStatus(System.currentTimeMillis())
                        // getOrThrow turns a failed Result into an exception that
                        // runCatchingUpdatingState records in saveNameAction. The later steps are
                        // then skipped, so the count and the refresh key advance only on success.
                        matrixClient.setTuBodyProfileStatus(status).getOrThrow()
                        profile = matrixClient.getTuBodyOwnProfile()
                        savedProfileCount += 1
                        // Restarts the load effect so that the username and presence message are
                        // reread after the save.
                        presenceRefreshKey += 1
                    } finally {
                        // The flag is cleared in finally, so it drops even when the save fails or
                        // is cancelled.
                        isUpdatingName = false
                    }
                }.runCatchingUpdatingState(saveNameAction)
            }
        }
        // The arguments are positional, so their order must match the constructor parameters of
        // TuBodyProfileState.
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
                    is TuBodyProfileEvent.UpdateStatus -> saveStatus(event)
                    // Only restarts the load effect, and presence data is not touched here.
                    TuBodyProfileEvent.Refresh -> presenceRefreshKey += 1
                    is TuBodyProfileEvent.HandleAvatarAction -> when (event.action) {
                        AvatarAction.TakePhoto -> when {
                            // With the permission already granted, the camera opens at once.
                            cameraPermissionState.permissionGranted -> cameraPicker.launch()
                            // When a rationale should be shown, nothing is launched or requested.
                            cameraPermissionState.shouldShowRationale -> Unit
                            else -> {
                                // The flag must be set before the request, so that the effect
                                // keyed on the grant launches the camera once permission arrives.
                                pendingPermissionRequest = true
                                cameraPermissionState.eventSink(PermissionsEvent.RequestPermissions)
                            }
                        }
                        AvatarAction.ChoosePhoto -> galleryPicker.launch()
                        AvatarAction.Remove -> scope.updateAvatarNow(
                            avatarUri = null,
                            deleteTemporaryAfter = false,
                            updateAvatarAction = updateAvatarAction,
                        )
                    }
                    // Clears a finished or failed status save so its result is no longer shown.
                    TuBodyProfileEvent.DismissStatusEditor -> saveNameAction.value = AsyncAction.Uninitialized
                    TuBodyProfileEvent.DismissAvatarError -> updateAvatarAction.value = AsyncAction.Uninitialized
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
        // The block is wrapped so that runCatchingUpdatingState records loading, success or
        // failure in the given state.
        suspend {
            try {
                if (avatarUri != null) {
                    val config = mediaOptimizationConfigProvider.get()
                    // The image is always processed as JPEG with the current optimisation config,
                    // and a processing failure aborts before anything is uploaded.
                    val preprocessed = mediaPreProcessor.process(avatarUri, "image/jpeg", false, config).getOrThrow()
                    // The processed file is read into memory and deleted before the upload is
                    // called, so it is removed even if the upload fails.
                    matrixClient.uploadAvatar("image/jpeg", preprocessed.file.readBytes().also { preprocessed.file.delete() }).getOrThrow()
                } else {
                    matrixClient.removeAvatar().getOrThrow()
                }
                // Fetches the profile again only after the upload or removal succeeded.
                matrixClient.getUserProfile()
            } finally {
                // This runs in finally, so the camera's temporary uri is deleted on success and on
                // failure. Gallery picks and removals never delete anything.
                if (deleteTemporaryAfter && avatarUri != null) {
                    temporaryUriDeleter.delete(avatarUri)
                }
            }
            // Returns Unit explicitly so the block's type matches AsyncAction<Unit>.
            Unit
        }.runCatchingUpdatingState(updateAvatarAction)
    }
}
