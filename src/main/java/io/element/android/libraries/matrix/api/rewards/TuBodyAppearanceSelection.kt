/*
 * Picks appearance items by id; the badge is shown by default and all items start unset.
 */
package io.element.android.libraries.matrix.api.rewards

data class TuBodyAppearanceSelection(
    val cover: TuBodyCoverSelection? = null,
    val frameItemId: String? = null,
    val glowItemId: String? = null,
    val badgeVisible: Boolean = true,
    val badgeItemId: String? = null,
)
