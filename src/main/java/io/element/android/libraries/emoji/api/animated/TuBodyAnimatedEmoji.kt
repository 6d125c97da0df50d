/*
 * Fifteen animated emojis, each carrying its code points as upper-case hex, a lower-case English
 * label, one shortcode and the string to draw.
 */
package io.element.android.libraries.emoji.api.animated

/**
 * The TuBody animated emojis. The view and its effects pick their motion by ordinal, so the order
 * of the entries matters.
 */
enum class TuBodyAnimatedEmoji(
    val hexcode: String,
    val label: String,
    val shortcode: String,
    val unicode: String,
) {
    Grinning("1F600", "grinning face", "grinning", "\uD83D\uDE00"),
    Joy("1F602", "face with tears of joy", "joy", "\uD83D\uDE02"),
    Rofl("1F923", "rolling on the floor laughing", "rofl", "\uD83E\uDD23"),
    /**
     * The only entry of two code points: the hexcode joins them with a hyphen and the unicode
     * value ends in the emoji presentation selector, the same form the provider gives a code point
     * without emoji presentation.
     */
    Heart("2764-FE0F", "red heart", "heart", "\u2764\uFE0F"),
    HeartEyes("1F60D", "smiling face with heart-eyes", "heart_eyes", "\uD83D\uDE0D"),
    /**
     * Shortcodes do not follow the entry names: Kiss takes kissing_heart and Cool takes
     * sunglasses.
     */
    Kiss("1F618", "face blowing a kiss", "kissing_heart", "\uD83D\uDE18"),
    Cool("1F60E", "smiling face with sunglasses", "sunglasses", "\uD83D\uDE0E"),
    Sob("1F62D", "loudly crying face", "sob", "\uD83D\uDE2D"),
    Rage("1F621", "enraged face", "rage", "\uD83D\uDE21"),
    Scream("1F631", "face screaming in fear", "scream", "\uD83D\uDE31"),
    ThumbsUp("1F44D", "thumbs up", "thumbsup", "\uD83D\uDC4D"),
    ThumbsDown("1F44E", "thumbs down", "thumbsdown", "\uD83D\uDC4E"),
    Fire("1F525", "fire", "fire", "\uD83D\uDD25"),
    Party("1F389", "party popper", "tada", "\uD83C\uDF89"),
    Wave("1F44B", "waving hand", "wave", "\uD83D\uDC4B"),
}
