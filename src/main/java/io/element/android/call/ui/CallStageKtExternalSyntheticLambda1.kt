package io.element.android.call.ui

import io.element.android.features.home.impl.HomeFlowNode
import io.element.android.features.preferences.impl.user.profile.TuBodyProfileState

/**
 * Merged click holder under a minified name; `classId` picks the body. 19: the home's profile tab
 * opens the edit-profile screen for the profile shown.
 */
class CallStageKtExternalSyntheticLambda1(
    private val classId: Int,
    private val node: HomeFlowNode,
    private val state: TuBodyProfileState,
) : () -> Unit {
    override fun invoke() = when (classId) {
        19 -> node.callback.navigateToEditProfile(state.matrixUser)
        else -> throw IllegalStateException("No lambda body $classId")
    }
}
