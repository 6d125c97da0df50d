/*
 * Builds ProfileAppearanceState as a Compose presenter. It loads the reward items, the saved
 * selection and the badge from the repository, then keeps an editable working selection apart from
 * the last saved one. Events edit the working selection, save it, reload or open the gallery. A
 * picked image is preprocessed to JPEG and uploaded as a custom cover, and its temporary file is
 * deleted afterwards. Failures are kept as a single AppearanceError until DismissError or a
 * successful load clears it.
 */
package io.element.android.features.preferences.impl.rewards

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.core.mimetype.MimeTypes
import io.element.android.libraries.matrix.api.rewards.TuBodyAppearanceSelection
import io.element.android.libraries.matrix.api.rewards.TuBodyBadge
import io.element.android.libraries.matrix.api.rewards.TuBodyCoverSelection
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardItem
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.rewards.DefaultTuBodyRewardsRepository
import io.element.android.libraries.mediapickers.impl.DefaultPickerProvider
import io.element.android.libraries.mediaupload.impl.AndroidMediaPreProcessor
import io.element.android.libraries.mediaupload.impl.DefaultMediaOptimizationConfigProvider
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch

class ProfileAppearancePresenter(
    private val matrixClient: RustMatrixClient,
    private val repository: DefaultTuBodyRewardsRepository,
    private val pickerProvider: DefaultPickerProvider,
    private val mediaPreProcessor: AndroidMediaPreProcessor,
    private val mediaOptimizationConfigProvider: DefaultMediaOptimizationConfigProvider,
) : Presenter<ProfileAppearanceState> {

    @Composable
    override fun present(): ProfileAppearanceState {
        val coroutineScope = rememberCoroutineScope()
        val user by matrixClient.userProfile.collectAsState()

        var items: ImmutableList<TuBodyRewardItem> by remember { mutableStateOf(persistentListOf()) }
        // The last loaded or successfully saved selection. It matches selection after each load,
        // and the two differ while edits are unsaved.
        var savedSelection by remember { mutableStateOf(TuBodyAppearanceSelection()) }
        var selection by remember { mutableStateOf(TuBodyAppearanceSelection()) }
        var badge: TuBodyBadge? by remember { mutableStateOf(null) }
        var isLoading by remember { mutableStateOf(true) }
        var isSaving by remember { mutableStateOf(false) }
        var isUploadingCover by remember { mutableStateOf(false) }
        var error: AppearanceError? by remember { mutableStateOf(null) }
        // Incremented to trigger a reload of the appearance data
        var reloadTrigger by remember { mutableIntStateOf(0) }

        // Keyed on reloadTrigger, so it runs on the first composition and again after each Retry.
        // A change of key cancels any load still in progress.
        LaunchedEffect(reloadTrigger) {
            isLoading = true
            repository.loadAppearance()
                .onSuccess { appearance ->
                    items = appearance.items.toImmutableList()
                    savedSelection = appearance.selection
                    selection = appearance.selection
                    badge = appearance.badge
                    error = null
                }
                .onFailure {
                    // On failure, items and both selections keep their previous values, which are
                    // the empty defaults on the first load.
                    error = AppearanceError.LOAD
                }
            isLoading = false
        }

        val galleryPickerLauncher = pickerProvider.registerGalleryImagePicker(
            onResult = { uri: Uri? ->
                if (uri != null) {
                    coroutineScope.launch {
                        isUploadingCover = true
                        // deleteOriginal = false leaves the picked source untouched. Only the
                        // processed file is uploaded and then removed.
                        mediaPreProcessor.process(
                            uri = uri,
                            mimeType = MimeTypes.Jpeg,
                            deleteOriginal = false,
                            mediaOptimizationConfig = mediaOptimizationConfigProvider.provide(),
                        ).mapCatching { mediaInfo ->
                            try {
                                // getOrThrow turns a failed upload Result into an exception, which
                                // mapCatching catches so onFailure reports PHOTO.
                                repository.uploadCoverPhoto(mediaInfo.file).getOrThrow()
                            } finally {
                                // Runs whether the upload succeeds or throws, so the processed
                                // file is never left behind.
                                mediaInfo.file.delete()
                            }
                        }.onSuccess { imageUrl ->
                            selection = selection.copy(cover = TuBodyCoverSelection.CustomPhoto(imageUrl))
                        }.onFailure {
                            error = AppearanceError.PHOTO
                        }
                        // Reset after either outcome so the upload indicator cannot stick.
                        isUploadingCover = false
                    }
                }
            },
        )

        fun handleEvent(event: ProfileAppearanceEvent) {
            when (event) {
                // Bumping the counter restarts the LaunchedEffect above.
                ProfileAppearanceEvent.Retry -> reloadTrigger++
                ProfileAppearanceEvent.Save -> coroutineScope.launch {
                    isSaving = true
                    // The value is captured before saving, so edits made while the save runs are
                    // not marked as saved. For example, if frame A is being saved and the user
                    // then picks frame B, savedSelection becomes A.
                    val toSave = selection
                    repository.saveAppearance(toSave)
                        .onSuccess { savedSelection = toSave }
                        .onFailure { error = AppearanceError.SAVE }
                    isSaving = false
                }
                // This resets only the working selection to its defaults. The saved one stays
                // until the next Save.
                ProfileAppearanceEvent.ResetAll -> selection = TuBodyAppearanceSelection()
                is ProfileAppearanceEvent.SelectCover -> selection = selection.copy(cover = event.itemId?.let(TuBodyCoverSelection::Item))
                is ProfileAppearanceEvent.SelectFrame -> selection = selection.copy(frameItemId = event.itemId)
                is ProfileAppearanceEvent.SelectBadge -> selection = selection.copy(badgeItemId = event.itemId)
                is ProfileAppearanceEvent.SetBadgeVisible -> selection = selection.copy(badgeVisible = event.visible)
                // The result arrives in the onResult callback registered above.
                ProfileAppearanceEvent.PickCoverPhoto -> galleryPickerLauncher.launch()
                ProfileAppearanceEvent.DismissError -> error = null
            }
        }

        return ProfileAppearanceState(
            user.userId.value,
            user.displayName?.takeIf { it.isNotBlank() } ?: user.userId.value,
            user.avatarUrl,
            items,
            isLoading,
            savedSelection,
            selection,
            badge,
            isSaving,
            isUploadingCover,
            error,
            ::handleEvent,
        )
    }
}
