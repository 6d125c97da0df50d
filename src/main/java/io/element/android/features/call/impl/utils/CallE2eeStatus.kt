package io.element.android.features.call.impl.utils

/** The end-to-end encryption state of a call, as [CallE2eeMonitor] reports it. */
sealed interface CallE2eeStatus {
    /** Not joined yet and no keys sent: encryption is being checked. */
    data object Checking : CallE2eeStatus

    /** Joined, but no encrypted key exchange with another participant yet. */
    data object WaitingForParticipants : CallE2eeStatus

    /** Keys were exchanged encrypted; the media frames are not confirmed protected yet. */
    data object VerifyingMedia : CallE2eeStatus

    /** Keys were exchanged encrypted and the media frames are protected. */
    data class Encrypted(
        val participantCount: Int,
        val allParticipantsKeyed: Boolean,
    ) : CallE2eeStatus

    /** A security failure; the call must stop. */
    data class Failed(val error: CallSecurityError) : CallE2eeStatus
}
