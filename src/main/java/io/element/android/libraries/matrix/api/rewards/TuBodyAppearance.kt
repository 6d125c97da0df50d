/*
 * Describes a user's appearance as four optional parts: badge, cover, frame style and glow style.
 */
package io.element.android.libraries.matrix.api.rewards

data class TuBodyAppearance(
    val badge: TuBodyBadge?,
    val cover: TuBodyCover?,
    val frameStyleId: String?,
    val glowStyleId: String?,
) {
    companion object {
        /**
         * Appearance with every part set to null.
         */
        val EMPTY = TuBodyAppearance(
            badge = null,
            cover = null,
            frameStyleId = null,
            glowStyleId = null,
        )
    }
}
