package io.element.android.libraries.textcomposer.mentions

/** The updater of a composer without mention pills (previews, tests): the text stays as it is. */
object NoOpMentionSpanUpdater : MentionSpanUpdater {
    override fun updateMentionSpans(text: CharSequence): CharSequence = text
}
