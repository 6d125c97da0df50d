// Stand-in for the chat SDK's session verification: seven emojis, as indices into the shared
// table of 64 verification emojis.
package org.gallarel.rustcomponents.sdk

class `SessionVerificationData$Emojis`(
    val emojis: List<SessionVerificationEmoji>,
    val indices: ByteArray,
) : SessionVerificationData()
