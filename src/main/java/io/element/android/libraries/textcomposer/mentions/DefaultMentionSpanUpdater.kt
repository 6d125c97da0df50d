package io.element.android.libraries.textcomposer.mentions

import android.text.Spannable
import android.text.Spanned
import io.element.android.libraries.matrix.ui.messages.RoomMemberProfilesCache
import io.element.android.libraries.matrix.ui.messages.RoomNamesCache

/**
 * Puts a [MentionSpan] over each user or room id of a composer text and brings the name it shows
 * up to date from the room's member and room name caches.
 */
class DefaultMentionSpanUpdater(
    private val formatter: DefaultMentionSpanFormatter,
    private val theme: MentionSpanTheme,
    @Suppress("unused") private val roomMemberProfilesCache: RoomMemberProfilesCache,
    @Suppress("unused") private val roomNamesCache: RoomNamesCache,
) : MentionSpanUpdater {
    override fun updateMentionSpans(text: CharSequence): CharSequence {
        if (text !is Spannable) return text
        val (textColor, backgroundColor) = theme.colorsFor(false)
        MENTION.findAll(text).forEach { match ->
            val span = text.getSpans(match.range.first, match.range.last + 1, MentionSpan::class.java).firstOrNull()
                ?: MentionSpan(match.value, match.value, textColor, backgroundColor).also {
                    text.setSpan(it, match.range.first, match.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            span.displayText = formatter.formatDisplayText(span.id)
        }
        return text
    }

    private companion object {
        /** A Matrix user or room id: `@localpart:server` or `!opaque:server`. */
        val MENTION = Regex("[@!][A-Za-z0-9._=/+-]+:[A-Za-z0-9.-]+(:[0-9]+)?")
    }
}
