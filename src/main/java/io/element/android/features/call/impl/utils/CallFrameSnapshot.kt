package io.element.android.features.call.impl.utils

/**
 * Counts read from the call page's frame encryption probe: media senders and receivers, how many
 * of them are protected, and attempts to send unprotected frames.
 */
data class CallFrameSnapshot(
    val senders: Int,
    val protectedSenders: Int,
    val receivers: Int,
    val protectedReceivers: Int,
    val blockedAttempts: Int,
    val forcedEnables: Int,
    val encryptionEnabled: Boolean,
)
