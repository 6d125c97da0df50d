package io.element.android.libraries.textcomposer.mentions

/**
 * The colours of the mention pills of one room screen: [currentUserTextColor] and
 * [currentUserBackgroundColor] for a mention of the signed-in user, the others for every other
 * mention (ARGB values, set by the screen from its theme).
 */
class MentionSpanTheme {
    var currentUserTextColor: Int = 0xFFFFFFFF.toInt()
    var currentUserBackgroundColor: Int = 0xFF0B7A3E.toInt()
    var otherTextColor: Int = 0xFF1B1D22.toInt()
    var otherBackgroundColor: Int = 0xFFE1E6EC.toInt()

    /** The text and background colours of a pill that mentions [isCurrentUser] or someone else. */
    fun colorsFor(isCurrentUser: Boolean): Pair<Int, Int> =
        if (isCurrentUser) currentUserTextColor to currentUserBackgroundColor else otherTextColor to otherBackgroundColor
}
