package io.element.android.features.userprofile.impl.root

import io.element.android.features.enterprise.impl.DefaultSessionEnterpriseService
import io.element.android.features.logout.impl.LogoutPresenter
import io.element.android.features.startchat.impl.DefaultStartDMAction
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.RustMatrixClient

/**
 * The profile presenter's assisted factory, as the graph builds it: over a shared holder of three
 * providers, which here give the session's client, the direct-chat action and the session's
 * enterprise service; the user is given at [create].
 */
class `UserProfilePresenter$Factory$Impl`(
    private val delegateFactory: LogoutPresenter.MetroFactory,
) : UserProfilePresenter.Factory {
    override fun create(userId: UserId): UserProfilePresenter = UserProfilePresenter(
        userId,
        delegateFactory.matrixClient.invoke() as RustMatrixClient,
        delegateFactory.encryptionService.invoke() as DefaultStartDMAction,
        delegateFactory.workManagerScheduler.invoke() as DefaultSessionEnterpriseService,
    )
}
