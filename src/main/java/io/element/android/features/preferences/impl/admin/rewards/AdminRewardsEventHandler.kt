/*
 * Turns each admin rewards UI event into writes on Compose state holders that the caller owns and
 * also reads, or into a repository mutation launched on the given scope. The handler keeps no
 * state of its own. Reloads are requested only by incrementing reloadTick, never by calling a
 * loader directly. Mutations go through AdminRewardsPresenter.presentMutate, each with the banner
 * it should show. Promo creation instead goes through AdminRewardsPresenter.createPromo, behind
 * its own mutating check.
 */
package io.element.android.features.preferences.impl.admin.rewards

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import io.element.android.libraries.mediapickers.api.PickerLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implements the function type (AdminRewardsEvent) -> Unit, so an instance can be passed wherever
 * a plain event callback is expected.
 */
internal class AdminRewardsEventHandler(
    private val scope: CoroutineScope,
    private val coverPicker: PickerLauncher,
    private val tab: MutableState<AdminRewardsTab>,
    private val reloadTick: MutableIntState,
    private val showArchived: MutableState<Boolean>,
    private val mutating: MutableState<Boolean>,
    private val presenter: AdminRewardsPresenter,
    private val createdPromo: MutableState<TuBodyRewardsCreatedPromo?>,
    private val error: MutableState<String?>,
    private val bannerState: MutableState<AdminRewardsBanner?>,
    private val activationsPromoId: MutableState<Long?>,
    private val grantsUserId: MutableState<String>,
    private val grants: MutableState<List<TuBodyRewardsGrant>>,
    private val uploadedCoverMxc: MutableState<String?>,
    private val uploading: MutableState<Boolean>,
) : (AdminRewardsEvent) -> Unit {
    override fun invoke(event: AdminRewardsEvent) {
        when (event) {
            is AdminRewardsEvent.SelectTab -> tab.value = event.tab
            AdminRewardsEvent.Refresh -> reloadTick.intValue++
            is AdminRewardsEvent.SetShowArchived -> showArchived.value = event.show

            is AdminRewardsEvent.CreatePromo -> if (!mutating.value) {
                // The flag is set synchronously, before the coroutine starts, so a second
                // CreatePromo that arrives first is dropped. The same flag is then handed to
                // createPromo with the other holders.
                mutating.value = true
                scope.launch {
                    AdminRewardsPresenter.createPromo(
                        event, presenter, createdPromo, error, reloadTick, mutating,
                    )
                }
            }
            is AdminRewardsEvent.UpdatePromo -> AdminRewardsPresenter.presentMutate(
                scope,
                mutating,
                bannerState,
                error,
                reloadTick,
                AdminRewardsBanner.SAVED
            ) { presenter.rewardsRepository.adminUpdatePromo(event.id, event.draft) }
            is AdminRewardsEvent.SetPromoEnabled -> AdminRewardsPresenter.presentMutate(
                scope,
                mutating,
                bannerState,
                error,
                reloadTick,
                AdminRewardsBanner.SAVED
            ) {
                presenter.rewardsRepository.adminSetPromoEnabled(
                    event.id,
                    event.enabled,
                    event.revokeRewards
                )
            }
            is AdminRewardsEvent.ArchivePromo -> AdminRewardsPresenter.presentMutate(
                scope,
                mutating,
                bannerState,
                error,
                reloadTick,
                AdminRewardsBanner.SAVED
            ) {
                presenter.rewardsRepository.adminArchivePromo(
                    event.id,
                    event.revokeRewards
                )
            }
            is AdminRewardsEvent.ShowActivations -> {
                // The promo id is stored before the tab switches because loadRewards' ACTIVATIONS
                // branch reads activationsPromoId.value when it fetches.
                activationsPromoId.value = event.promoId
                tab.value = AdminRewardsTab.ACTIVATIONS
            }

            is AdminRewardsEvent.LookupGrants -> {
                // Trimming turns " @a:b " into "@a:b". An id that trims to blank makes loadRewards
                // skip the grants request.
                grantsUserId.value = event.userId.trim()
                // Emptying the list first keeps the previous user's grants from showing for the
                // new id while the reload runs.
                grants.value = emptyList()
                reloadTick.intValue++
            }
            is AdminRewardsEvent.Grant -> {
                // The trimmed id is written first because the mutation lambda reads
                // grantsUserId.value when it runs, not event.userId. This also keeps later grant
                // lookups on the same user.
                grantsUserId.value = event.userId.trim()
                AdminRewardsPresenter.presentMutate(
                    scope,
                    mutating,
                    bannerState,
                    error,
                    reloadTick,
                    AdminRewardsBanner.GRANTED
                ) {
                    presenter.rewardsRepository.adminGrant(
                        grantsUserId.value,
                        event.itemId,
                        event.durationDays
                    )
                }
            }
            is AdminRewardsEvent.Revoke -> AdminRewardsPresenter.presentMutate(
                scope,
                mutating,
                bannerState,
                error,
                reloadTick,
                AdminRewardsBanner.REVOKED
            ) {
                presenter.rewardsRepository.adminRevoke(event.grantId, event.reason)
            }

            is AdminRewardsEvent.UpsertItem -> AdminRewardsPresenter.presentMutate(
                scope,
                mutating,
                bannerState,
                error,
                reloadTick,
                AdminRewardsBanner.SAVED
            ) {
                // The uploaded cover is cleared only on success, so after a failed save the upload
                // remains available for another attempt.
                presenter.rewardsRepository.adminUpsertItem(event.draft)
                    .onSuccess { uploadedCoverMxc.value = null }
            }
            // While an upload is in progress the picker is not relaunched and the event is
            // ignored.
            AdminRewardsEvent.PickCoverImage -> if (!uploading.value) {
                coverPicker.launch()
            }

            AdminRewardsEvent.ClearUploadedCover -> uploadedCoverMxc.value = null
            AdminRewardsEvent.DismissCreatedPromo -> createdPromo.value = null
            // A single dismiss clears both the banner and the error, whichever one is showing.
            AdminRewardsEvent.DismissMessage -> {
                bannerState.value = null
                error.value = null
            }
        }
    }
}
