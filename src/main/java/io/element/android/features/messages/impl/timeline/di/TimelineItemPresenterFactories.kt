package io.element.android.features.messages.impl.timeline.di

import androidx.compose.runtime.staticCompositionLocalOf
import io.element.android.features.poll.impl.create.CreatePollNodeLambda1

/**
 * The presenter factories of the timeline items that have a presenter of their own (polls, voice
 * messages), by the class of the item content they present.
 */
class TimelineItemPresenterFactories(
    val factories: Map<Class<*>, Any>,
)

/** The room screen's item presenter factories, for the rows of its timeline (none outside a room screen: the merged default id 20). */
val LocalTimelineItemPresenterFactories = staticCompositionLocalOf { CreatePollNodeLambda1(20).invoke() as TimelineItemPresenterFactories }
