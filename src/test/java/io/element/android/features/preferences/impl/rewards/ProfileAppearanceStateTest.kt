/*
 * Checks the lists and the badge selection that ProfileAppearanceState derives from its catalog.
 * The derived values are the items of one kind, the split into premium and free items, and which
 * badge counts as selected. The item helper fills every catalog field with a default, so each test
 * sets only the fields it is about. The state helper wraps those items in a state where everything
 * else is empty, false or null.
 */
package io.element.android.features.preferences.impl.rewards

import io.element.android.libraries.matrix.api.rewards.TuBodyAppearanceSelection
import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItem
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardKind
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertEquals
import org.junit.Test

class ProfileAppearanceStateTest {
    /**
     * Arguments are passed by position. The id also goes in the fourth position, so that field
     * equals the id in every test item.
     */
    private fun item(
        id: String,
        kind: TuBodyRewardKind = TuBodyRewardKind.FRAME,
        exclusive: Boolean = false,
        enabled: Boolean = true,
        owned: Boolean = false,
        styleId: String? = "style",
        level: Int? = null,
        price: Int? = null,
    ) = TuBodyCatalogItem(id, kind, exclusive, id, "", styleId, null, enabled, owned, true, emptyList(), level, price)

    /**
     * Only the pending badge is ever set here. The saved selection stays at its default, so each
     * result depends on the catalog and that one id.
     */
    private fun state(vararg items: TuBodyCatalogItem, pendingBadge: String? = null) = ProfileAppearanceState(
        userId = "@a:chat.example",
        displayName = "A",
        avatarUrl = null,
        catalog = persistentListOf(*items),
        isLoading = false,
        saved = TuBodyAppearanceSelection(),
        pending = TuBodyAppearanceSelection(badgeItemId = pendingBadge),
        ownedBadge = null,
        isSaving = false,
        isUploadingPhoto = false,
        error = null,
        eventSink = {},
    )

    @Test
    fun `items of a kind are enabled ones, cheapest first and unpriced last`() {
        val state = state(
            item("a", price = 50),
            item("b"),
            item("c", price = 10),
            item("off", price = 1, enabled = false),
            item("cover", kind = TuBodyRewardKind.COVER, price = 5),
        )
        // The disabled "off" item is dropped even though its price of 1 is the lowest, and the
        // COVER item belongs to another kind. That leaves c at 10, then a at 50, then b with no
        // price last.
        assertEquals(listOf("c", "a", "b"), state.items(TuBodyRewardKind.FRAME).map { it.id })
    }

    @Test
    fun `premium items are the exclusive ones by required level, free items the rest`() {
        val state = state(
            item("p3", exclusive = true, level = 3),
            item("pNone", exclusive = true),
            item("p1", exclusive = true, level = 1),
            item("free", price = 20),
        )
        // The exclusive items are ordered by required level, 1 before 3, and the one with no level
        // comes last. The non-exclusive "free" item shows up only in freeItems.
        assertEquals(listOf("p1", "p3", "pNone"), state.premiumItems(TuBodyRewardKind.FRAME).map { it.id })
        assertEquals(listOf("free"), state.freeItems(TuBodyRewardKind.FRAME).map { it.id })
    }

    @Test
    fun `selected badge falls back to the owned default badge when the pending one is not owned`() {
        val badges = arrayOf(
            item("badge.tubody", kind = TuBodyRewardKind.BADGE, styleId = null, owned = true),
            item("badge.gold", kind = TuBodyRewardKind.BADGE),
            item("badge.plain", kind = TuBodyRewardKind.BADGE, styleId = null, owned = true),
        )
        // The expected list leaves out badge.plain, although it is owned and has no style id just
        // like badge.tubody.
        assertEquals(listOf("badge.tubody", "badge.gold"), state(*badges).badgeItems.map { it.id })
        // badge.gold is pending but not owned, so the selected id falls back to the owned
        // badge.tubody.
        assertEquals("badge.tubody", state(*badges, pendingBadge = "badge.gold").selectedBadgeItemId)
    }
}
