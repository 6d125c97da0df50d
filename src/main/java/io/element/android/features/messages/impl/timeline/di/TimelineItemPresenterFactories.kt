package io.element.android.features.messages.impl.timeline.di

/**
 * The presenter factories of the timeline items that have a presenter of their own (polls, voice
 * messages), by the class of the item content they present.
 */
class TimelineItemPresenterFactories(
    val factories: Map<Class<*>, Any>,
)
