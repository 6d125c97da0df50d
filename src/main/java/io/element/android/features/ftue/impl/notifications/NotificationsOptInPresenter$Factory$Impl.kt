package io.element.android.features.ftue.impl.notifications

/**
 * The opt-in presenter's assisted factory, as the graph builds it: over the presenter's
 * [`NotificationsOptInPresenter$MetroFactory`], which holds what the presenter needs; the node's
 * callback is given at [create].
 */
class `NotificationsOptInPresenter$Factory$Impl`(
    private val delegateFactory: `NotificationsOptInPresenter$MetroFactory`,
) : NotificationsOptInPresenter.Factory {
    override fun create(callback: NotificationsOptInNode.Callback): NotificationsOptInPresenter =
        delegateFactory.invoke(callback)
}
