package io.element.android.libraries.matrix.api.rewards

/**
 * What the profile appearance screen loads: the catalog [items], the user's saved [selection]
 * and the badge the user holds, if any.
 */
data class TuBodyProfileAppearance(
    val items: List<TuBodyRewardItem>,
    val selection: TuBodyAppearanceSelection,
    val badge: TuBodyBadge?,
)
