package io.element.android.features.messages.impl.actionlist

import androidx.appcompat.widget.TooltipPopupMerged
import dev.zacsweers.metro.Provider
import io.element.android.libraries.matrix.api.room.BaseRoom
import io.element.android.libraries.matrix.api.timeline.Timeline

/**
 * The graph's factory of the action list presenter. [delegateFactory] holds the providers of the
 * app preferences, the room (read here, from the second slot), the send failure factory, the date
 * formatter, the feature flags, the recent emojis and the session preferences.
 */
class `DefaultActionListPresenter$Factory$Impl`(
    @JvmField val delegateFactory: TooltipPopupMerged,
) : DefaultActionListPresenter.Factory {
    override fun create(timelineMode: Timeline.Mode): DefaultActionListPresenter =
        DefaultActionListPresenter((delegateFactory.mContentView as Provider<*>).invoke() as BaseRoom, timelineMode)
}
