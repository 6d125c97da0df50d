/*
 * Renders the rewards section with fixed stats and checks the numbers it shows.
 */
package io.element.android.features.preferences.impl.admin.rewards

import io.element.android.libraries.matrix.api.rewards.TuBodyRewardsStats
import io.element.android.tests.showContent
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdminRewardsStatsTest {
    @Test
    fun `the rewards area's stats show active over all promo codes, activations, grants and badge holders`() {
        // With stats of 10, 3, 7, 5 and 4, the expected texts are "3 / 10" for active over all
        // promo codes, then 7, 5 and 4.
        val state = AdminRewardsState(
            AdminRewardsTab.PROMOS, false, false, null, null, TuBodyRewardsStats(10, 3, 7, 5, 4), persistentListOf(), false,
            persistentListOf(), persistentListOf(), null, "", persistentListOf(), persistentListOf(), null, null, false,
        ) {}
        val texts = showContent { AdminRewardsSection(state) }.map { it.text }
        // The filter keeps only "3 / 10" and single-digit texts, so labels drop out and the order
        // on screen is compared.
        assertEquals(listOf("3 / 10", "7", "5", "4"), texts.filter { it == "3 / 10" || it.matches(Regex("[0-9]")) })
    }
}
