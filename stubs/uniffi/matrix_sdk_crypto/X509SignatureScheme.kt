// Stand-in for the chat SDK (matrix_sdk_crypto): the signature scheme of an X.509 signature.
package uniffi.matrix_sdk_crypto

enum class X509SignatureScheme { RSA_PKCS1_SHA256, RSA_PKCS1_SHA384, RSA_PKCS1_SHA512, ECDSA_NISTP256_SHA256, ECDSA_NISTP384_SHA384, ED25519 }
