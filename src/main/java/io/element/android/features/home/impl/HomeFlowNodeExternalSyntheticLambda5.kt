/*
 * Sends TuBodyProfileEvent.Refresh to the profile event sink last stored on the node; both classId
 * branches do the same, and nothing is sent while latestProfileEventSink is null.
 */
package io.element.android.features.home.impl

import io.element.android.features.preferences.impl.user.profile.TuBodyProfileEvent

class HomeFlowNodeExternalSyntheticLambda5(
  private val node: HomeFlowNode,
  private val classId: Int,
) : () -> Unit {
  override fun invoke() {
    when (classId) {
      0 -> {
        node.latestProfileEventSink?.invoke(TuBodyProfileEvent.Refresh)
      }
      else -> {
        node.latestProfileEventSink?.invoke(TuBodyProfileEvent.Refresh)
      }
    }
  }
}
