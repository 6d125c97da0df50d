package io.element.android.appnav

import dev.zacsweers.metro.Provider
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.room.RoomMembershipObserver
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.push.impl.notifications.DefaultNotificationDrawerManager
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * Reacts to the session's events while the logged-in flow is shown (the flow starts and stops the
 * observation in [observingScope]): a room the user is no longer in has its notifications removed.
 */
class LoggedInEventProcessor(
    val roomMembershipObserver: RoomMembershipObserver,
    val matrixClient: RustMatrixClient,
    private val notificationDrawerManager: DefaultNotificationDrawerManager,
    val dispatchers: CoroutineDispatchers,
) {
    /** The scope the flow observes the events in, while it does. */
    var observingScope: CoroutineScope? = null

    fun onMembershipUpdate(update: RoomMembershipObserver.RoomMembershipUpdate) {
        if (!update.isUserInRoom) {
            notificationDrawerManager.clearMessagesForRoom(matrixClient.sessionId, update.roomId)
        }
    }

    fun onTotalUnreadCountChanged(count: Int) {
        Timber.d("Unread messages in the session: $count")
    }

    fun interface Factory {
        fun create(matrixClient: RustMatrixClient): LoggedInEventProcessor

        /** Builds the processor of a client from the providers of [delegateFactory]. */
        class Impl(private val delegateFactory: MetroFactory) : Factory {
            override fun create(matrixClient: RustMatrixClient) = LoggedInEventProcessor(
                roomMembershipObserver = delegateFactory.roomMembershipObserver.invoke() as RoomMembershipObserver,
                matrixClient = matrixClient,
                notificationDrawerManager = delegateFactory.notificationDrawerManager.invoke() as DefaultNotificationDrawerManager,
                dispatchers = delegateFactory.dispatchers.invoke() as CoroutineDispatchers,
            )
        }
    }

    /** The providers of the processor's dependencies (the client one is not read: the client is given). */
    class MetroFactory private constructor(
        @JvmField val roomMembershipObserver: Provider<*>,
        @JvmField val matrixClient: Provider<*>,
        @JvmField val notificationDrawerManager: Provider<*>,
        @JvmField val dispatchers: Provider<*>,
    ) {
        companion object {
            @JvmStatic
            fun create(
                roomMembershipObserver: Provider<*>,
                matrixClient: Provider<*>,
                notificationDrawerManager: Provider<*>,
                dispatchers: Provider<*>,
            ) = MetroFactory(roomMembershipObserver, matrixClient, notificationDrawerManager, dispatchers)
        }
    }
}
