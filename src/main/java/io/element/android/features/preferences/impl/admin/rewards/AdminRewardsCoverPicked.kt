package io.element.android.features.preferences.impl.admin.rewards

import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The admin rewards area's cover picker result: a picked image is uploaded through the presenter's
 * cover uploader and its URL kept for the item being edited; a cancelled pick does nothing.
 */
class AdminRewardsCoverPicked(
    private val scope: CoroutineScope,
    private val uploading: MutableState<Boolean>,
    private val presenter: AdminRewardsPresenter,
    private val uploadedCoverUrl: MutableState<String?>,
    private val error: MutableState<String?>,
) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        if (uri == null) return
        scope.launch {
            uploading.value = true
            val uploader = presenter.coverUploader
            val result = uploader?.invoke(uri) ?: Result.failure(IllegalStateException("No cover upload"))
            result
                .onSuccess { uploadedCoverUrl.value = it }
                .onFailure { AdminRewardsPresenter.presentOnFailure(error, it) }
            uploading.value = false
        }
    }
}
