/*
 * Click callback that sends one event to the state's event sink, chosen by classId: 0 sends
 * ResetAll, 1 sends SelectCover(null) for the automatic cover, 2 sends PickCoverPhoto, and any
 * other classId sends Save.
 */
package io.element.android.features.preferences.impl.rewards

class ProfileAppearanceLambda6(
    val state: ProfileAppearanceState,
    // Selects which of the merged lambda bodies runs.
    val classId: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (classId) {
            0 -> state.eventSink.invoke(ProfileAppearanceEvent.ResetAll)
            1 -> state.eventSink.invoke(ProfileAppearanceEvent.SelectCover(null))
            2 -> state.eventSink.invoke(ProfileAppearanceEvent.PickCoverPhoto)
            else -> state.eventSink.invoke(ProfileAppearanceEvent.Save)
        }
        return Unit
    }
}
