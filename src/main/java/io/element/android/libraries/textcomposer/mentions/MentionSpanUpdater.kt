package io.element.android.libraries.textcomposer.mentions

/**
 * Brings the mention pills of a composer text up to date (the names they show) each time the
 * text is drawn; returns the same text.
 */
interface MentionSpanUpdater {
    fun updateMentionSpans(text: CharSequence): CharSequence
}
