// Stand-in for the chat SDK: errors of client calls; MatrixApi carries the server's error.
package org.gallarel.rustcomponents.sdk

sealed class ClientException(message: String) : Exception(message) {
    class Generic(val msg: String) : ClientException(msg)

    class MatrixApi(val kind: ErrorKind, val code: String, val msg: String) : ClientException(msg)
}

sealed class ErrorKind {
    object Forbidden : ErrorKind()

    object UnknownToken : ErrorKind()

    object NotFound : ErrorKind()

    object UserInUse : ErrorKind()

    object InvalidParam : ErrorKind()

    data class LimitExceeded(val retryAfterMs: ULong?) : ErrorKind()
}
