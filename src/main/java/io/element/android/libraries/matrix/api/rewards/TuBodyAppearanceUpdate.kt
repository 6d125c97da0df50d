/*
 * Carries an appearance change where each part has a new value and a separate reset flag; the glow
 * fields default to null and false.
 */
package io.element.android.libraries.matrix.api.rewards

data class TuBodyAppearanceUpdate(
    val cover: TuBodyCoverSelection?,
    val resetCover: Boolean,
    val frameItemId: String?,
    val resetFrame: Boolean,
    val glowItemId: String? = null,
    val resetGlow: Boolean = false,
    val badgeVisible: Boolean?,
    val badgeItemId: String?,
    val resetBadge: Boolean,
)
