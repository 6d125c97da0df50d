// Stand-in for the chat SDK (matrix_sdk_base): whether a room is encrypted.
package uniffi.matrix_sdk_base

enum class EncryptionState { ENCRYPTED, NOT_ENCRYPTED, UNKNOWN }
