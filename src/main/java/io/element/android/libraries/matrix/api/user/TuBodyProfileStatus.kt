/*
 * Holds a profile status and formats its emoji and text for display. It also checks whether the
 * status has expired at a given time.
 */
package io.element.android.libraries.matrix.api.user

data class TuBodyProfileStatus(
    val emoji: String,
    val text: String,
    val duration: TuBodyStatusDuration,
    val expiresAtMillis: Long?,
) {
    fun formattedDisplay(): String {
        val trimmedEmoji = emoji.trim()
        val trimmedText = text.trim()
        if (trimmedEmoji.isNotEmpty() && trimmedText.isNotEmpty()) {
            // This avoids showing the emoji twice. For example, emoji "🎉" with text "🎉 Party"
            // gives "🎉 Party".
            return if (trimmedText.startsWith(trimmedEmoji)) {
                trimmedText
            } else {
                "$trimmedEmoji $trimmedText"
            }
        }
        if (trimmedText.isNotEmpty()) return trimmedText
        if (trimmedEmoji.isNotEmpty()) return trimmedEmoji
        return ""
    }

    /**
     * A null expiry never expires, and an expiry equal to nowMs already counts as expired.
     */
    fun isActiveAt(nowMs: Long): Boolean =
        expiresAtMillis == null || expiresAtMillis > nowMs
}
