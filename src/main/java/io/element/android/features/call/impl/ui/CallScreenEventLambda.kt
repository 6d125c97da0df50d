/*
 * Wraps a call screen state as a no-argument function that sends it a hangup event.
 */
package io.element.android.features.call.impl.ui

import kotlin.Unit

private class CallScreenEventLambda(private val state: CallScreenState) : Function0<Unit> {
    override fun invoke() {
        state.eventSink(CallScreenEvent.Hangup)
    }
}
