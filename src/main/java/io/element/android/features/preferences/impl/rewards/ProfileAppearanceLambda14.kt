/*
 * Value callback that forwards its argument to the state's event sink: classId 0 sends SelectFrame
 * with a nullable String id, and any other classId sends SetBadgeVisible with a Boolean.
 */
package io.element.android.features.preferences.impl.rewards

class ProfileAppearanceLambda14(
    val state: ProfileAppearanceState,
    // Selects which of the merged lambda bodies runs.
    val classId: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> state.eventSink.invoke(ProfileAppearanceEvent.SelectFrame(p1 as String?))
            else -> state.eventSink.invoke(ProfileAppearanceEvent.SetBadgeVisible(p1 as Boolean))
        }
        return Unit
    }
}
