package io.element.android.features.messages.impl.messagecomposer

/** Whether the composer shows its text formatting: the composer is plain text and has no formatting mode. */
val MessageComposerState.showTextFormatting: Boolean get() = false
