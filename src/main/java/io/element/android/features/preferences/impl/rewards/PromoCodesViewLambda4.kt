/*
 * Serves as the list builder, the keyboard action and the text change handler of the promo codes
 * screen, picked by kind. Kind 0 lays out the list from top to bottom: the redeem card, an
 * optional result card for the current status, the history header, then exactly one of the
 * loading, error or empty items, or the history rows. Kind 1 and any other value turn field input
 * into Redeem or UpdateCode events on state.eventSink.
 */
package io.element.android.features.preferences.impl.rewards

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.internal.composableLambdaInstance
import io.element.android.features.preferences.impl.admin.rewards.AdminRewardsViewKtAuditTabInlinedItemsDefault4
import io.element.android.features.preferences.impl.labs.LabsViewKtExternalSyntheticLambda5
import io.element.android.features.preferences.impl.labs.LabsViewKtLabsView211221
import io.element.android.features.preferences.impl.labs.LabsViewKtLabsViewLambda100InlinedItemsDefault3

/**
 * Kind 0 fills the screen's list, kind 1 handles the keyboard action of the code field,
 * any other value forwards the typed code.
 */
class PromoCodesViewLambda4(
    @JvmField
    val state: PromoCodesState,
    @JvmField
    val kind: Int,
) : Function1<Any, Unit>
{
    override fun invoke(p1: Any): Unit
    {
        when (kind) {
            0 -> {
                val content = p1 as LazyListScope
                // The redeem card item always comes first, drawn by PromoCodesViewLambda1 with
                // kind 1.
                content.item { composableLambdaInstance(446945981, true, PromoCodesViewLambda1(state, 1)).invoke(this, androidx.compose.runtime.currentComposer, 0) }
                val status = state.status
                val history = state.history
                // Idle and Loading add no result card; only Success and Failure do, through
                // PromoCodesViewLambda6.
                if (status != null) {
                    if (status is PromoRedeemStatus.Success) {
                        content.item { composableLambdaInstance(2012772021, true, PromoCodesViewLambda6(status, 0)).invoke(this, androidx.compose.runtime.currentComposer, 0) }
                    } else if (status is PromoRedeemStatus.Failure) {
                        content.item { composableLambdaInstance(-1611521378, true, PromoCodesViewLambda6(status, 1)).invoke(this, androidx.compose.runtime.currentComposer, 0) }
                    }
                }
                content.item(content = historyHeaderItem)
                // Order matters: loading wins over a failure, and both show only while the history
                // is empty, so rows already loaded stay visible during a refresh or after a failed
                // one.
                if (state.isHistoryLoading && history.isEmpty()) {
                    content.item(content = historyLoadingItem)
                } else if (state.historyFailed && history.isEmpty()) {
                    content.item { composableLambdaInstance(-815817451, true, PromoCodesViewLambda1(state, 2)).invoke(this, androidx.compose.runtime.currentComposer, 0) }
                } else if (history.isEmpty()) {
                    content.item(content = historyEmptyItem)
                } else {
                    val itemKey = LabsViewKtExternalSyntheticLambda5(24)
                    // history.size rows are added, each drawn from history by its index.
                    content.items(
                        history.size,
                        LabsViewKtLabsView211221(25, itemKey, history),
                        LabsViewKtLabsViewLambda100InlinedItemsDefault3(11, history),
                        { index -> composableLambdaInstance(802480018, true, AdminRewardsViewKtAuditTabInlinedItemsDefault4(5, history)).invoke(this, index, androidx.compose.runtime.currentComposer, 0) },
                    )
                }
            }
            1 -> {
                p1 as KeyboardActionScope
                // Only redeem a code of at least 4 characters when no redeem is in progress
                if (state.code.trim().length >= 4 && state.status !is PromoRedeemStatus.Loading) {
                    state.eventSink(`PromoCodesEvent$Redeem`.INSTANCE)
                }
            }
            else -> {
                // For any other kind, p1 must be the new field text; it is forwarded untrimmed,
                // while the length check above trims.
                val code = p1 as String
                state.eventSink(`PromoCodesEvent$UpdateCode`(code))
            }
        }
        return
    }
}
