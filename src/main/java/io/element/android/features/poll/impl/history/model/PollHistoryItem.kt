package io.element.android.features.poll.impl.history.model

import io.element.android.features.poll.api.pollcontent.PollContentState

/** A poll of the history, with the day it was started. */
data class PollHistoryItem(val formattedDate: String, val state: PollContentState)
