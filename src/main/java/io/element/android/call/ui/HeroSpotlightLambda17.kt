/*
 * Casts its one argument to the type the variant expects, wraps it in an ElementCallScreenEvent
 * and sends it through the eventSink of the stored state, returning Unit. The sink is read from
 * the state on every call rather than captured once. HeroSpotlightLambda7 builds variant 0 as the
 * callback that reports picture-in-picture bounds.
 */
package io.element.android.call.ui

import io.element.android.call.api.ElementCallWindowRect
import io.element.android.call.api.audio.CallAudioDevice
import io.element.android.call.api.rtc.MatrixRtcMembershipFormat
import io.element.android.call.api.rtc.MatrixRtcReactionKind
import io.element.android.call.api.rtc.MatrixRtcVideoCodec

// Forwards a single value to the screen's event sink as the event chosen by variant.
class HeroSpotlightLambda17(
    val elementCallScreenState: ElementCallScreenState,
    val variant: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val variant = this.variant
        val unit = Unit
        val elementCallScreenState = this.elementCallScreenState
        when (variant) {
            0 -> {
                // The nullable cast lets a null rect through as the event's value, unlike the
                // non-null casts below, which throw on null.
                val rect = p1 as ElementCallWindowRect?
                elementCallScreenState.eventSink.invoke(ElementCallScreenEvent.SetPictureInPictureSource(rect))
                return unit
            }
            1 -> {
                val format = p1 as MatrixRtcMembershipFormat
                elementCallScreenState.eventSink.invoke(ElementCallScreenEvent.SetMembershipFormat(format))
                return unit
            }
            2 -> {
                val codec = p1 as MatrixRtcVideoCodec
                elementCallScreenState.eventSink.invoke(ElementCallScreenEvent.SetVideoCodec(codec))
                return unit
            }
            3 -> {
                // The argument is not read here; every call sends the same ToggleTileStats event
                // whatever it is.
                elementCallScreenState.eventSink.invoke(ElementCallScreenEvent.ToggleTileStats)
                return unit
            }
            4 -> {
                // Casting to Float unboxes the value, so a null or non-Float argument throws
                // instead of sending an event.
                val floatValue = p1 as Float
                elementCallScreenState.eventSink.invoke(ElementCallScreenEvent.SetSoundEffectsVolume(floatValue))
                return unit
            }
            5 -> {
                val boolValue = p1 as Boolean
                elementCallScreenState.eventSink.invoke(ElementCallScreenEvent.SetShowsReactions(boolValue))
                return unit
            }
            6 -> {
                val boolValue = p1 as Boolean
                elementCallScreenState.eventSink.invoke(ElementCallScreenEvent.SetPlaysReactionSounds(boolValue))
                return unit
            }
            7 -> {
                val kind = p1 as MatrixRtcReactionKind
                elementCallScreenState.eventSink.invoke(ElementCallScreenEvent.SendReaction(kind))
                return unit
            }
            else -> {
                // Any variant outside 0 to 7, including negative values, lands here and expects a
                // CallAudioDevice.
                val device = p1 as CallAudioDevice
                elementCallScreenState.eventSink.invoke(ElementCallScreenEvent.SelectAudioDevice(device))
                return unit
            }
        }
    }
}
