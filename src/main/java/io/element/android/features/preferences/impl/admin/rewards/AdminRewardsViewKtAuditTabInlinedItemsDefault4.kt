package io.element.android.features.preferences.impl.admin.rewards

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import io.element.android.features.preferences.impl.rewards.HistoryRow
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardGrant

/**
 * The content of a lazy list's item by its index, as the compiler builds it for `items(list)`,
 * merged under this name and picked by [classId]: 5 is a row of the promo code history (the grant
 * of [items] at the index).
 */
class AdminRewardsViewKtAuditTabInlinedItemsDefault4(
    private val classId: Int,
    private val items: List<*>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        when (classId) {
            5 -> {
                val grant = items[index] as TuBodyRewardGrant
                ComposeUpdater.call(composer) { HistoryRow(grant) }
            }
            else -> error("No item content of id $classId is written yet")
        }
    }
}
