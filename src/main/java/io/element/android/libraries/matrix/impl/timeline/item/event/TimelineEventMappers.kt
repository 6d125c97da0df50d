package io.element.android.libraries.matrix.impl.timeline.item.event

import io.element.android.libraries.matrix.api.poll.PollKind
import io.element.android.libraries.matrix.api.timeline.item.event.EventContent
import io.element.android.libraries.matrix.api.timeline.item.event.PollContent
import io.element.android.libraries.matrix.api.timeline.item.event.ProfileDetails
import org.gallarel.rustcomponents.sdk.MsgLikeKind
import org.gallarel.rustcomponents.sdk.TimelineItemContent
import org.gallarel.rustcomponents.sdk.`TimelineItemContent$MsgLike`
import org.jsoup.safety.CleanerMerged
import org.gallarel.rustcomponents.sdk.PollKind as FfiPollKind
import org.gallarel.rustcomponents.sdk.ProfileDetails as FfiProfileDetails

/**
 * The timeline event content mapper (the product that the minifier merged under jsoup's `Cleaner`
 * with no dependency): the SDK's [content] as the API models it, a poll; any other content is not
 * modelled and gives null.
 */
fun CleanerMerged.map(content: TimelineItemContent): EventContent? {
    val poll = (content as? `TimelineItemContent$MsgLike`)?.content?.kind as? MsgLikeKind.Poll ?: return null
    return PollContent(
        question = poll.question,
        kind = if (poll.kind == FfiPollKind.UNDISCLOSED) PollKind.Undisclosed else PollKind.Disclosed,
        maxSelections = poll.maxSelections.toInt(),
        answers = poll.answers.map { it.text },
    )
}

/** The SDK's sender profile as the API's. */
fun FfiProfileDetails.map(): ProfileDetails = when (this) {
    FfiProfileDetails.Unavailable -> ProfileDetails.Unavailable
    FfiProfileDetails.Pending -> ProfileDetails.Pending
    is FfiProfileDetails.Ready -> ProfileDetails.Ready(displayName, displayNameAmbiguous, avatarUrl)
    is FfiProfileDetails.Error -> ProfileDetails.Error(message)
}
