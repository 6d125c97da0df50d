package org.gallarel.rtc

/** Encryption mode of a slot. */
sealed class FfiSlotEncryption {
    companion object
    object PerMember : FfiSlotEncryption()

    /**
     * Catch-all keeping the raw type string for every mode except PerMember.
     */
    data class Other(
        /** The raw encryption type value. */
        val encryptionType: kotlin.String,
    ) : FfiSlotEncryption() {
        companion object
    }
}
