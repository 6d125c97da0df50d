// Stand-in for the chat SDK (QR login of another device): the progress of granting a login.
package org.gallarel.rustcomponents.sdk

abstract class GrantQrLoginProgress

object `GrantQrLoginProgress$Starting` : GrantQrLoginProgress()

class `GrantQrLoginProgress$EstablishingSecureChannel`(
    val checkCodeString: String,
    @get:JvmName("getCheckCode_w2LRezQ") val checkCode: Byte,
) : GrantQrLoginProgress()

class `GrantQrLoginProgress$WaitingForAuth`(
    val verificationUri: String,
    val continuationSender: WidgetDriver,
) : GrantQrLoginProgress()

object `GrantQrLoginProgress$SyncingSecrets` : GrantQrLoginProgress()

object `GrantQrLoginProgress$Done` : GrantQrLoginProgress()
