/*
 * Turns one untyped value into a rewards event. With classId 0 the value is cast to
 * AdminRewardsTab for SelectTab; with any other classId it is cast to Boolean for SetShowArchived.
 * A value of the wrong type throws ClassCastException.
 */
package io.element.android.features.preferences.impl.admin.rewards

class AdminRewardsEventLambda(
    private val state: AdminRewardsState,
    private val classId: Int,
) : (Any?) -> Unit {
    public override fun invoke(value: Any?) {
        when (classId) {
            0 -> {
                state.eventSink(AdminRewardsEvent.SelectTab(value as AdminRewardsTab))
            }
            else -> {
                state.eventSink(AdminRewardsEvent.SetShowArchived(value as Boolean))
            }
        }
    }
}
