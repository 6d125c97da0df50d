// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// How an incoming to-device message was sent.
package org.gallarel.rtc

sealed class FfiEventEncryption {
    /** Sent in clear text. */
    object Cleartext : FfiEventEncryption()

    /** Decrypted; [senderDeviceId] is the sending device when the SDK knows it. */
    data class Encrypted(val senderDeviceId: String?, val senderVerified: Boolean) : FfiEventEncryption()
}
