package io.element.android.libraries.matrix.api.room.draft

/** A message left in a room's (or a thread's) composer: its text, and its HTML when it has one. */
data class ComposerDraft(val plainText: String, val htmlText: String?)
