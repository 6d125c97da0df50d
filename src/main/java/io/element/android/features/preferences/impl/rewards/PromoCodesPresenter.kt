/*
 * Builds the promo code screen state from values remembered in composition and turns UI events
 * into repository calls. A LaunchedEffect keyed on refreshKey loads the redemption history, so
 * incrementing that counter reloads it after a manual refresh or an applied redemption. Redeem
 * sets the status to Loading, launches the repository call in the composition's coroutine scope,
 * and maps success or failure to a status. While the status is Loading, further redeems are
 * ignored, and editing or clearing the code leaves the status unchanged.
 */
package io.element.android.features.preferences.impl.rewards

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.impl.rewards.DefaultTuBodyRewardsRepository
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch

class PromoCodesPresenter(
    private val repository: DefaultTuBodyRewardsRepository,
) : Presenter<PromoCodesState> {
    @Composable
    override fun present(): PromoCodesState {
        val coroutineScope = rememberCoroutineScope()
        val code = remember { mutableStateOf("") }
        val status = remember { mutableStateOf<PromoRedeemStatus>(PromoRedeemStatus.Idle) }
        val history = remember { mutableStateOf<ImmutableList<TuBodyPromoCodeHistoryEntry>>(persistentListOf()) }
        val isHistoryLoading = remember { mutableStateOf(true) }
        val historyFailed = remember { mutableStateOf(false) }
        val refreshKey = remember { mutableIntStateOf(0) }

        // A new key value restarts this effect and cancels a load that is still running. On
        // failure the history is emptied rather than left stale.
        LaunchedEffect(refreshKey.intValue) {
            isHistoryLoading.value = true
            historyFailed.value = false
            repository.getPromoCodeHistory()
                .onSuccess {
                    history.value = it.toImmutableList()
                    isHistoryLoading.value = false
                }
                .onFailure {
                    history.value = persistentListOf()
                    historyFailed.value = true
                    isHistoryLoading.value = false
                }
        }

        fun handleEvent(event: PromoCodesEvent) {
            when (event) {
                is `PromoCodesEvent$UpdateCode` -> {
                    code.value = event.code
                    // Typing clears the previous result message, but not during Loading, so an
                    // in-flight redemption's outcome is not overwritten.
                    if (status.value !is PromoRedeemStatus.Loading) {
                        status.value = PromoRedeemStatus.Idle
                    }
                }
                `PromoCodesEvent$Redeem`.INSTANCE -> {
                    // Trimming makes input of only spaces empty, so it is rejected without a
                    // request.
                    val redeemCode = code.value.trim()
                    if (status.value is PromoRedeemStatus.Loading || redeemCode.isEmpty()) return
                    status.value = PromoRedeemStatus.Loading
                    coroutineScope.launch {
                        repository.redeemPromoCode(redeemCode)
                            .onSuccess { result ->
                                status.value = result.toStatus()
                                // Only applied results bump refreshKey and rerun the history
                                // effect. The code is cleared on any success but kept on failure
                                // so it can be retried.
                                if (result.applied) refreshKey.intValue++
                                code.value = ""
                            }
                            .onFailure {
                                status.value = it.toFailedStatus()
                            }
                    }
                }
                `PromoCodesEvent$ClearCode`.INSTANCE -> {
                    code.value = ""
                    if (status.value !is PromoRedeemStatus.Loading) status.value = PromoRedeemStatus.Idle
                }
                // Incrementing the key is the only way to reload history; the effect picks up the
                // new value.
                `PromoCodesEvent$RefreshHistory`.INSTANCE -> refreshKey.intValue++
            }
        }

        return PromoCodesState(
            code = code.value,
            status = status.value,
            history = history.value,
            isHistoryLoading = isHistoryLoading.value,
            historyFailed = historyFailed.value,
            eventSink = ::handleEvent,
        )
    }
}
