package io.element.android.libraries.troubleshoot.impl.history

import com.bumble.appyx.core.node.Node
import io.element.android.features.forward.impl.`ForwardMessagesPresenter$MetroFactory`
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.push.impl.DefaultPushService

/**
 * The presenter factory that the graph hands to the push history node, over the graph's two-slot
 * holder: the push service in the first slot, the session's client in the second.
 */
class `PushHistoryPresenter$Factory$Impl`(
    @JvmField val delegateFactory: `ForwardMessagesPresenter$MetroFactory`,
) : PushHistoryPresenter.Factory {
    override fun create(navigator: Node): PushHistoryPresenter = PushHistoryPresenter(
        navigator,
        delegateFactory.room.invoke() as DefaultPushService,
        delegateFactory.sessionCoroutineScope.invoke() as RustMatrixClient,
    )
}
