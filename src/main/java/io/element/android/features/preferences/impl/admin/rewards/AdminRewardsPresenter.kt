package io.element.android.features.preferences.impl.admin.rewards

import android.net.Uri
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import io.element.android.libraries.matrix.api.rewards.TuBodyCreatedPromo
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The admin "Rewards" area: loads through [loadRewards] and changes through the admin calls of
 * [rewardsRepository]; the admin panel's presenter builds the area's state from it.
 */
class AdminRewardsPresenter(
    val rewardsRepository: TuBodyRewardsRepository,
    /** Uploads a picked cover image and gives its URL; without one a picked cover fails. */
    val coverUploader: (suspend (Uri) -> Result<String>)? = null,
) {
    companion object {
        /** A failed call of a load or a change: the failure becomes the area's error. */
        fun presentOnFailure(error: MutableState<String?>, throwable: Throwable) {
            error.value = throwable.message ?: throwable.javaClass.simpleName
        }

        /**
         * Creates the promo of [event]; on success keeps it with its code (the one the draft gave, else
         * the hint the server answers) for the "created" dialog and reloads the list.
         */
        suspend fun createPromo(
            event: AdminRewardsEvent.CreatePromo,
            presenter: AdminRewardsPresenter,
            createdPromo: MutableState<TuBodyCreatedPromo?>,
            error: MutableState<String?>,
            reloadTick: MutableIntState,
            mutating: MutableState<Boolean>,
        ) {
            presenter.rewardsRepository.adminCreatePromo(event.draft)
                .onSuccess { promo ->
                    createdPromo.value = TuBodyCreatedPromo(promo, event.draft.code?.takeIf { it.isNotBlank() } ?: promo.codeHint)
                    reloadTick.intValue++
                }
                .onFailure { presentOnFailure(error, it) }
            mutating.value = false
        }

        /**
         * Runs one change unless another is running: on success shows [successBanner] and reloads, on
         * failure keeps the error.
         */
        fun presentMutate(
            scope: CoroutineScope,
            mutating: MutableState<Boolean>,
            banner: MutableState<AdminRewardsBanner?>,
            error: MutableState<String?>,
            reloadTick: MutableIntState,
            successBanner: AdminRewardsBanner,
            block: suspend () -> Result<*>,
        ) {
            if (mutating.value) return
            mutating.value = true
            error.value = null
            scope.launch {
                block()
                    .onSuccess {
                        banner.value = successBanner
                        reloadTick.intValue++
                    }
                    .onFailure { presentOnFailure(error, it) }
                mutating.value = false
            }
        }
    }
}
