/*
 * A no-argument callback whose behaviour is fixed by which constructor built it: one steps back
 * out of the mail screen's current sub-mode before falling back to the supplied function, and the
 * other runs the function and then asks for mail settings.
 */
package io.element.android.features.preferences.impl.mail

// classId 0: в подэкранах почты шлёт соответствующее событие закрытия, иначе вызывает function.
// classId 1: вызывает function и открывает настройки почты.
class TuBodyMailViewKtLambda0 private constructor(
    private val classId: Int,
    private val state: TuBodyMailState,
    private val function: () -> Unit,
) : Function0<Unit> {
    constructor(state: TuBodyMailState, function: () -> Unit) : this(0, state, function)

    /**
     * Parameter order alone picks the mode, so swapping the arguments silently switches the
     * behaviour.
     */
    constructor(function: () -> Unit, state: TuBodyMailState) : this(1, state, function)

    override fun invoke() {
        if (classId != 0) {
            function()
            state.eventSink(TuBodyMailEvent.OpenSettings)
            return
        }
        // Порядковые номера режимов TuBodyMailScreenMode
        when (state.mode.ordinal) {
            3    -> state.eventSink(TuBodyMailEvent.CloseDetail)
            4    -> state.eventSink(TuBodyMailEvent.CloseCompose)
            5    -> state.eventSink(TuBodyMailEvent.CloseSettings)
            // Ordinals outside 3 to 7 reach function.
            6, 7 -> state.eventSink(TuBodyMailEvent.CloseSubPage)
            else -> function()
        }
    }
}
