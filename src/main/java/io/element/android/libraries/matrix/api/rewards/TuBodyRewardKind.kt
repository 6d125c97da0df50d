package io.element.android.libraries.matrix.api.rewards

/**
 * What a reward gives: a badge, a profile cover, an avatar frame, or a bundle of those.
 */
enum class TuBodyRewardKind {
    BADGE,
    COVER,
    FRAME,
    BUNDLE;

    companion object {
        /** The kind named by the server, whatever its case; null for a kind this app doesn't know. */
        fun fromWire(value: String?): TuBodyRewardKind? =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
