/*
 * Adds one list row per promo code and draws each as a PromoCard. Every card gets the shared
 * catalog lookup, the edit and toggle callbacks, and a callback that sends a GenerateCodes event
 * for that promo to the screen state's event sink.
 */
package io.element.android.features.preferences.impl.admin.rewards

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.remember
import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItem
import io.element.android.libraries.matrix.api.rewards.TuBodyPromoCode

internal fun LazyListScope.promosTab(
    promos: List<TuBodyPromoCode>,
    catalogById: Map<String, TuBodyCatalogItem>,
    onEdit: (TuBodyPromoCode) -> Unit,
    onToggle: (TuBodyPromoCode) -> Unit,
    /** Состояние экрана, в которое карточка промо отправляет события. */
    state: AdminRewardsState,
) {
    // No key is given, so rows are tracked by position, and an empty promos list adds no rows.
    items(promos) { p ->
        // Колбэк карточки, пересоздаётся при смене state или промо.
        val onGenerate = remember(state, p) {
            { state.eventSink(AdminRewardsEvents.GenerateCodes(p)) }
        }
        PromoCard(
            p,
            catalogById,
            onEdit,
            onToggle,
            onGenerate,
        )
    }
}
