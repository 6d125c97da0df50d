package io.element.android.call.ui

import androidx.compose.runtime.MutableState
import io.element.android.features.preferences.impl.admin.rewards.AdminRewardsCoverPicked
import io.element.android.features.preferences.impl.admin.rewards.AdminRewardsPresenter
import kotlinx.coroutines.CoroutineScope

/**
 * Merged lambda holder under a minified name; `classId` picks the body. 13: the admin rewards
 * area's cover picker result ([AdminRewardsCoverPicked]).
 */
class `CallStageKt$$ExternalSyntheticLambda23`(
    scope: CoroutineScope,
    uploading: MutableState<Boolean>,
    presenter: AdminRewardsPresenter,
    uploadedCoverUrl: MutableState<String?>,
    error: MutableState<String?>,
    private val classId: Int,
) : (android.net.Uri?) -> Unit {
    private val coverPicked = AdminRewardsCoverPicked(scope, uploading, presenter, uploadedCoverUrl, error)

    override fun invoke(uri: android.net.Uri?) = when (classId) {
        13 -> coverPicked(uri)
        else -> throw IllegalStateException("No lambda body $classId")
    }
}
