package io.element.android.libraries.matrix.api.exception

/**
 * A failure of a client call: an error answered by the homeserver's API, with its [ErrorKind], or
 * any other failure.
 */
sealed class ClientException(message: String) : Exception(message) {
    class Generic(message: String) : ClientException(message)

    class MatrixApi(val kind: ErrorKind, val code: String, message: String) : ClientException(message)
}
