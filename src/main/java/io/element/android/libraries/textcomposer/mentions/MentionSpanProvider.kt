package io.element.android.libraries.textcomposer.mentions

/**
 * Gives the mention pills (users, rooms, everyone) that the composer and the message text show in
 * place of permalinks; one per room graph.
 */
class MentionSpanProvider
