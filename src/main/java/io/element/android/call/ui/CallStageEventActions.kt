/*
 * Turns one ElementCallScreenState and a classId into a no-argument click handler. The handler
 * sends a fixed ElementCallScreenEvent to that state's eventSink. Several ids map to the same
 * event, for example 2, 10 and 18 all toggle the raised hand, so callers can pick any of them.
 * Nothing is returned and no other state is touched.
 */
package io.element.android.call.ui

class CallStageEventActions : () -> Unit {
    /**
     * Events always go to the eventSink of the state instance passed at construction.
     */
    val state: ElementCallScreenState
    val classId: Int

    constructor(
        peopleState: ElementCallScreenState,
        gridSize: Int,
    ) {
        this.state = peopleState
        // gridSize is stored as classId and only selects the event to send.
        this.classId = gridSize
    }

    override fun invoke() {
        // Any id above 22, or a negative one, sends UseRoomStateAndClose.
        when (classId) {
            0 -> state.eventSink(ElementCallScreenEvent.SwitchCamera)
            1 -> state.eventSink(ElementCallScreenEvent.DismissSettingsSheet)
            2 -> state.eventSink(ElementCallScreenEvent.ToggleRaisedHand)
            3 -> state.eventSink(ElementCallScreenEvent.Present(ElementCallSheet.REACTIONS))
            4 -> state.eventSink(ElementCallScreenEvent.ToggleScreenShare)
            5 -> state.eventSink(ElementCallScreenEvent.DismissSheet)
            6 -> state.eventSink(ElementCallScreenEvent.DismissSettingsSheet)
            7 -> state.eventSink(ElementCallScreenEvent.PlaySoundEffectsVolumeSample)
            8 -> state.eventSink(ElementCallScreenEvent.DismissSheet)
            9 -> state.eventSink(ElementCallScreenEvent.Minimize)
            10 -> state.eventSink(ElementCallScreenEvent.ToggleRaisedHand)
            11 -> state.eventSink(ElementCallScreenEvent.ToggleScreenShare)
            12 -> state.eventSink(ElementCallScreenEvent.ToggleMicrophoneMuted)
            13 -> state.eventSink(ElementCallScreenEvent.ToggleCamera)
            14 -> state.eventSink(ElementCallScreenEvent.Present(ElementCallSheet.MORE))
            15 -> state.eventSink(ElementCallScreenEvent.Present(ElementCallSheet.REACTIONS))
            16 -> state.eventSink(ElementCallScreenEvent.ToggleScreenShare)
            17 -> state.eventSink(ElementCallScreenEvent.HangUp)
            18 -> state.eventSink(ElementCallScreenEvent.ToggleRaisedHand)
            19 -> state.eventSink(ElementCallScreenEvent.ExitFullscreen)
            20 -> state.eventSink(ElementCallScreenEvent.DismissHandRequestFailure)
            21 -> state.eventSink(ElementCallScreenEvent.HangUp)
            22 -> {
                // The sink is read once and called twice, so both events reach the same sink in
                // order: app settings open first, then the call is hung up.
                val eventSink = state.eventSink
                eventSink(ElementCallScreenEvent.OpenAppSettings)
                eventSink(ElementCallScreenEvent.HangUp)
            }
            else -> state.eventSink(ElementCallScreenEvent.UseRoomStateAndClose)
        }
    }
}
