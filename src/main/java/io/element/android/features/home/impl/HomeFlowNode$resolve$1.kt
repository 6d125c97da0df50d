package io.element.android.features.home.impl

import io.element.android.features.invite.impl.declineandblock.DeclineAndBlockNode

/**
 * The callback that the home and join flows hand the decline-and-block screen they open, merged
 * under one minified name: once the invite is declined, the first commit's merged navigation
 * (`HomeFlowNode$rootNode$1$3$1` id 17) pops the home's back stack ([`$r8$classId`] 0) or leaves
 * the join flow.
 */
class `HomeFlowNode$resolve$1`(
    @JvmField val `this$0`: Any,
    @JvmField val `$r8$classId`: Int,
) : DeclineAndBlockNode.Callback {
    override fun onDeclined() = navigationStep(this, "onDeclined", 17)
}

/** Runs branch [classId] of the first commit's merged navigation on [receiver], as its bound reference to [name] does. */
fun navigationStep(receiver: Any, name: String, classId: Int) {
    `HomeFlowNode$rootNode$1$3$1`(0, receiver, receiver.javaClass, name, "$name()V", 0, classId).invoke()
}
