// Stand-in for the chat SDK (QR login of another device): why granting a login failed.
package org.gallarel.rustcomponents.sdk

abstract class HumanQrGrantLoginException(message: String) : Exception(message)

class `HumanQrGrantLoginException$DeviceIdAlreadyInUse`(message: String) : HumanQrGrantLoginException(message)

class `HumanQrGrantLoginException$InvalidCheckCode`(message: String) : HumanQrGrantLoginException(message)

class `HumanQrGrantLoginException$UnsupportedProtocol`(message: String) : HumanQrGrantLoginException(message)

class `HumanQrGrantLoginException$MissingSecretsBackup`(message: String) : HumanQrGrantLoginException(message)

class `HumanQrGrantLoginException$NotFound`(message: String) : HumanQrGrantLoginException(message)

class `HumanQrGrantLoginException$Unknown`(message: String) : HumanQrGrantLoginException(message)

class `HumanQrGrantLoginException$DeviceNotFound`(message: String) : HumanQrGrantLoginException(message)

class `HumanQrGrantLoginException$OtherDeviceAlreadySignedIn`(message: String) : HumanQrGrantLoginException(message)

class `HumanQrGrantLoginException$Cancelled`(message: String) : HumanQrGrantLoginException(message)

class `HumanQrGrantLoginException$Expired`(message: String) : HumanQrGrantLoginException(message)

class `HumanQrGrantLoginException$ConnectionInsecure`(message: String) : HumanQrGrantLoginException(message)

class `HumanQrGrantLoginException$UnsupportedQrCodeType`(message: String) : HumanQrGrantLoginException(message)
