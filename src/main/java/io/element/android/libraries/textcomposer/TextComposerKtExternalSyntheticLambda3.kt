/*
 * Binds a callback to one fixed value so a no-argument handler can emit it: invoke passes the
 * value chosen by classId to callback, ignores what callback returns and yields Unit. The values
 * span voice playback events, room details and recovery passphrase actions, call intents,
 * verification view events, booleans, null and empty lists.
 */
package io.element.android.libraries.textcomposer

import io.element.android.features.roomdetails.impl.RoomDetailsAction
import io.element.android.features.securebackup.impl.passphrase.RecoveryPassphraseMode
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationViewEvent
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationViewEvent
import io.element.android.libraries.matrix.api.notification.CallIntent
import io.element.android.libraries.textcomposer.model.VoiceMessagePlayerEvent

/**
 * Shared no-argument lambda passing a fixed value to [callback]; [classId] selects the value.
 */
class TextComposerKtExternalSyntheticLambda3(
    @JvmField val classId: Int,
    @JvmField val callback: Function1<Any?, Any?>,
) : Function0<Any?> {
    /**
     * callback accepts Any?, so nothing here checks that the chosen value suits it; a callback
     * expecting another type fails only once it runs.
     */
    override fun invoke(): Any? {
        // Several classIds give the same value: 5 and 7 both give Verify, 19 and 20 false, 21 to
        // 23 null, and 24 and 25 an empty list.
        when (classId) {
            // Only 0 sends Play; any classId outside 0 to 25, negatives included, reaches the else
            // and sends Pause.
            0 -> callback.invoke(VoiceMessagePlayerEvent.Play)
            1 -> callback.invoke(RoomDetailsAction.AddTopic)
            2 -> callback.invoke("")
            3 -> callback.invoke(RecoveryPassphraseMode.Change)
            4 -> callback.invoke(RecoveryPassphraseMode.Forgot)
            5 -> callback.invoke(RecoveryPassphraseMode.Verify)
            6 -> callback.invoke(RecoveryPassphraseMode.Create)
            7 -> callback.invoke(RecoveryPassphraseMode.Verify)
            8 -> callback.invoke(CallIntent.AUDIO)
            9 -> callback.invoke(CallIntent.VIDEO)
            10 -> callback.invoke(IncomingVerificationViewEvent.ConfirmVerification)
            11 -> callback.invoke(IncomingVerificationViewEvent.DeclineVerification)
            12 -> callback.invoke(IncomingVerificationViewEvent.StartVerification)
            13 -> callback.invoke(IncomingVerificationViewEvent.IgnoreVerification)
            14 -> callback.invoke(IncomingVerificationViewEvent.GoBack)
            15 -> callback.invoke(OutgoingVerificationViewEvent.StartSasVerification)
            16 -> callback.invoke(OutgoingVerificationViewEvent.RequestVerification)
            17 -> callback.invoke(OutgoingVerificationViewEvent.ConfirmVerification)
            18 -> callback.invoke(OutgoingVerificationViewEvent.DeclineVerification)
            19 -> callback.invoke(false)
            20 -> callback.invoke(false)
            21 -> callback.invoke(null)
            22 -> callback.invoke(null)
            23 -> callback.invoke(null)
            24 -> callback.invoke(emptyList<Any?>())
            25 -> callback.invoke(emptyList<Any?>())
            else -> callback.invoke(VoiceMessagePlayerEvent.Pause)
        }
        return Unit
    }
}
