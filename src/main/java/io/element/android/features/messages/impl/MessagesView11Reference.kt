/*
 * Wraps a MessagesState as a two-argument reflective function reference for emoji reactions on
 * timeline items. The classId picks both the reported name and signature (2 names the long-click
 * handler, any other value the click handler) and the action run by invoke. Each call receives the
 * emoji string first and the timeline event second.
 */
package io.element.android.features.messages.impl

import io.element.android.features.messages.impl.timeline.components.reactionsummary.ReactionSummaryEvent.ShowReactionSummary
import io.element.android.features.messages.impl.timeline.model.TimelineItem.Event
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

/**
 * The arity 2 passed to FunctionReferenceImpl matches the two parameters that invoke takes.
 */
@Suppress("FunctionName")
class MessagesView11Reference(
    private val state: MessagesState,
    private val classId: Int,
) : FunctionReferenceImpl(
    2,
    Intrinsics.Kotlin::class.java,
    if (classId == 2) "onEmojiReactionLongClick" else "onEmojiReactionClick",
    if (classId == 2) {
        "MessagesView\$onEmojiReactionLongClick(Lio/element/android/features/messages/impl/MessagesState;Ljava/lang/String;Lio/element/android/features/messages/impl/timeline/model/TimelineItem\$Event;)V"
    } else {
        "MessagesView\$onEmojiReactionClick(Lio/element/android/features/messages/impl/MessagesState;Ljava/lang/String;Lio/element/android/features/messages/impl/timeline/model/TimelineItem\$Event;)V"
    },
    0
),
    Function2<Any?, Any?, Any?> {
    // The first argument is cast to String and the second to Event, so arguments of other types
    // throw ClassCastException.
    override fun invoke(p1: Any?, p2: Any?): Any =
        when (classId) {
            0, 1 -> {
                // The toggle is keyed by eventOrTransactionId, so unlike the summary branch it
                // does not need a non-null eventId.
                state.eventSink(MessagesEvent.ToggleReaction((p2 as Event).eventOrTransactionId, p1 as String))
                Unit
            }

            else -> {
                // Every classId other than 0 and 1 lands here and opens the reaction summary.
                val emoji = p1 as String
                (p2 as Event).eventId?.let {
                    // Runs only when the event has an eventId; for a null eventId nothing is sent,
                    // and invoke still returns Unit.
                    state.reactionSummaryState.eventSink(
                        ShowReactionSummary(
                            it,
                            emoji,
                            p2.reactions
                        )
                    )
                }
                Unit
            }
        }
}
