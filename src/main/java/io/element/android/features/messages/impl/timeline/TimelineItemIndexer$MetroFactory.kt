package io.element.android.features.messages.impl.timeline

import dev.zacsweers.metro.internal.Factory

/**
 * The graph's factory for the bindings with no dependency that it names under
 * `TimelineItemIndexer.MetroFactory`, told apart by [classId]; every call makes a new object.
 * 0: the [TimelineItemIndexer] of a timeline; 1: the [DefaultTimelineSampleRenderer] of the
 * text size and room appearance screens. Only the ids whose class exists are built yet;
 * another id fails with an [IllegalStateException] naming it.
 */
class `TimelineItemIndexer$MetroFactory`(
    @JvmField val classId: Int,
) : Factory<Any> {
    override fun invoke(): Any = when (classId) {
        // The session graph's own bindings (ids 60 and up).
        60 -> DefaultTimelineSampleRenderer()
        0 -> TimelineItemIndexer()
        1 -> DefaultTimelineSampleRenderer()
        else -> error("TimelineItemIndexer.MetroFactory: binding $classId has no class yet")
    }
}
