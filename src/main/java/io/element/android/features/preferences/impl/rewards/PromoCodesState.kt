/*
 * Snapshot of the promo code screen emitted on each composition; eventSink sends user actions back
 * to the presenter.
 */
package io.element.android.features.preferences.impl.rewards

import kotlinx.collections.immutable.ImmutableList

data class PromoCodesState(
    val code: String,
    val status: PromoRedeemStatus,
    val history: ImmutableList<TuBodyPromoCodeHistoryEntry>,
    val isHistoryLoading: Boolean,
    val historyFailed: Boolean,
    val eventSink: (PromoCodesEvent) -> Unit,
)
