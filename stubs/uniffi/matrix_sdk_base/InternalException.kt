// Stand-in for the chat SDK's native binding layer (matrix_sdk_base): an unexpected failure inside the library.
package uniffi.matrix_sdk_base

class InternalException(message: String) : Exception(message)
