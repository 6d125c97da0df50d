package io.element.android.features.messages.impl.timeline

/**
 * A one-value lambda merged under the timeline presenter's name; [classId] 22: a callback that
 * does nothing (a grouped state event has no media to open).
 */
class `TimelinePresenter$$ExternalSyntheticLambda2`(@Suppress("unused") private val classId: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) = Unit
}
