package io.element.android.features.messages.impl.timeline

import dev.zacsweers.metro.Provider
import io.element.android.features.messages.impl.MessagesNavigator
import io.element.android.features.messages.impl.timeline.factories.TimelineItemsFactory
import io.element.android.features.poll.impl.actions.DefaultEndPollAction
import io.element.android.features.poll.impl.actions.DefaultSendPollResponseAction
import io.element.android.features.messages.impl.voicemessages.timeline.RedactedVoiceMessageManager
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.hidden.DefaultTuBodyHiddenMessagesStore
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.features.messages.impl.timeline.sendfailure.TuBodySendRetryCoordinator
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultRoomAppearanceStore
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStore
import kotlinx.coroutines.CoroutineScope
import org.jsoup.helper.ValidateMerged

/**
 * The graph's timeline presenter factory. [delegateFactory] holds the providers by position:
 * 0 the items factory's creator, 1 the room, 2 the dispatchers, 3 the session scope, 4 the
 * redacted voice message manager, 7 the session preferences, 16 the read marker, 22 the hidden
 * messages store, 20 the app preferences (quick reaction), 21 the room appearance store (wallpaper),
 * 23 the send retry coordinator, 5 and 6 the poll's vote and end actions (the others serve presenters of the timeline's items that are not written here).
 */
class `TimelinePresenter$Factory$Impl`(
    @JvmField val delegateFactory: ValidateMerged,
) : TimelinePresenter.Factory {
    private fun slot(index: Int): Any? = (delegateFactory.slots[index] as Provider<*>).invoke()

    override fun create(timelineController: TimelineController, navigator: MessagesNavigator): TimelinePresenter = TimelinePresenter(
        timelineItemsFactoryCreator = slot(0) as TimelineItemsFactory.Creator,
        room = slot(1) as JoinedRustRoom,
        dispatchers = slot(2) as CoroutineDispatchers,
        sessionCoroutineScope = slot(3) as CoroutineScope,
        redactedVoiceMessageManager = slot(4) as RedactedVoiceMessageManager,
        sessionPreferencesStore = slot(7) as DefaultSessionPreferencesStore,
        timelineController = timelineController,
        navigator = navigator,
        markAsFullyRead = slot(16) as DefaultMarkAsFullyRead,
        hiddenMessagesStore = slot(22) as DefaultTuBodyHiddenMessagesStore,
        appPreferencesStore = slot(20) as DefaultAppPreferencesStore,
        roomAppearanceStore = slot(21) as DefaultRoomAppearanceStore,
        sendRetryCoordinator = slot(23) as TuBodySendRetryCoordinator,
        sendPollResponseAction = slot(5) as DefaultSendPollResponseAction,
        endPollAction = slot(6) as DefaultEndPollAction,
    )
}
