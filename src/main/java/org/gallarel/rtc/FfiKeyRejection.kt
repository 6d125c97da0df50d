/*
 * Sealed set of reasons a key is refused: three mismatch cases carry the disagreeing values as
 * strings, and three stateless singletons name the other causes. A when over it can be exhaustive
 * with no else branch.
 */
package org.gallarel.rtc

/**
 * Singletons compare by identity and the mismatch cases by their fields, so two SenderMismatch
 * values with equal strings are equal.
 */
public sealed class FfiKeyRejection {

    /**
     * The sender did not match; [expected] is the claimed value and
     * [actual] the observed one.
     */
    public data class SenderMismatch(
        val expected: String,
        val actual: String,
    ) : FfiKeyRejection() {
        public companion object
    }

    /**
     * The device did not match; [actual] may be `null`.
     */
    public data class DeviceMismatch(
        val expected: String,
        val actual: String?,
    ) : FfiKeyRejection() {
        public companion object
    }

    /**
     * The room did not match; [claimed] is the room that was claimed.
     */
    public data class RoomMismatch(
        val claimed: String,
    ) : FfiKeyRejection() {
        public companion object
    }

    /**
     * The sender was not confirmed.
     */
    public object SenderNotConfirmed : FfiKeyRejection()

    /**
     * The device could not be verified.
     */
    public object UnverifiableDevice : FfiKeyRejection()

    /**
     * The key was received in cleartext.
     */
    public object Cleartext : FfiKeyRejection()

    public companion object
}
