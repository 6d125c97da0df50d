package io.element.android.features.ftue.impl.notifications

import io.element.android.appnav.LoggedInEventProcessor

/**
 * The opt-in presenter's assisted factory, as the graph builds it: over the merged four-slot
 * holder that the graph fills (`LoggedInEventProcessor.MetroFactory.create`) with the presenter's
 * providers, in the order [`NotificationsOptInPresenter$MetroFactory`] takes them (permissions
 * presenter factory, app scope, permission state, SDK level); the node's callback is given at
 * [create].
 */
class `NotificationsOptInPresenter$Factory$Impl`(
    private val delegateFactory: LoggedInEventProcessor.MetroFactory,
) : NotificationsOptInPresenter.Factory {
    override fun create(callback: NotificationsOptInNode.Callback): NotificationsOptInPresenter =
        `NotificationsOptInPresenter$MetroFactory`(
            delegateFactory.roomMembershipObserver,
            delegateFactory.matrixClient,
            delegateFactory.notificationDrawerManager,
            delegateFactory.dispatchers,
        ).invoke(callback)
}
