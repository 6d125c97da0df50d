package io.element.android.appnav

import com.bumble.appyx.navmodel.backstack.operation.push
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlin.coroutines.Continuation

/**
 * The root flow's coroutine bodies, run in its lifecycle, merged under one name; `classId` picks the
 * body. 0: the root follows the navigation state (signed in, out, which session); 1: a verification
 * request from another session is answered over the current screen; 2: the home's "add account"
 * (the first commit's merged navigation `HomeFlowNode$rootNode$1$3$1` id 12 launches it): the
 * sign-in flow is shown over the current session.
 */
class `RootFlowNode$onBuilt$1`(
    @JvmField val `this$0`: RootFlowNode,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val classId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val node = `this$0`
        when (classId) {
            0 -> node.navStateFlowFactory.create()
                .distinctUntilChanged()
                .collect { navState -> node.switchTo(navState) }
            1 -> {
                val answering = node.backstack.elements.map { elements -> elements.any { it.key.navTarget is RootFlowNode.NavTarget.IncomingVerification } }
                node.incomingVerificationRequestObserver.requests(answering).collect { (sessionId, request) ->
                    node.backstack.push(RootFlowNode.NavTarget.IncomingVerification(sessionId, request))
                }
            }
            else -> node.addAccount()
        }
    }
}
