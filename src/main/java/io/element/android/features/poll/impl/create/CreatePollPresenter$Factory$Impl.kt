package io.element.android.features.poll.impl.create

import io.element.android.features.logout.impl.LogoutPresenter

/**
 * Keeps the providers that [CreatePollNode] reads to build its presenter: the poll repository
 * factory (matrixClient), the analytics service (encryptionService) and the composer context
 * (workManagerScheduler).
 */
class `CreatePollPresenter$Factory$Impl`(
    @JvmField val delegateFactory: LogoutPresenter.MetroFactory,
) : CreatePollPresenter.Factory
