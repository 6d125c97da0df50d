package io.element.android.libraries.matrix.api.exception

/**
 * Error kinds returned by the homeserver.
 */
sealed interface ErrorKind {
    /**
     * The resource limit has been exceeded.
     */
    data class ResourceLimitExceeded(val adminContact: String) : ErrorKind

    /**
     * Too many requests were sent: the server asks to wait [retryAfterMs] milliseconds, when it says.
     */
    data class LimitExceeded(val retryAfterMs: Long?) : ErrorKind

    /**
     * The access token specified was not recognised.
     */
    data class UnknownToken(val softLogout: Boolean) : ErrorKind

    /**
     * When doing a room key backup, this error indicates that the room key backup version is not correct.
     * The `currentVersion` field contains the id of the backup version that is currently active, if any.
     */
    data class WrongRoomKeysVersion(val currentVersion: String?) : ErrorKind

    /**
     * When joining a room, this error indicates that the room version is not supported by this server.
     */
    data class IncompatibleRoomVersion(val roomVersion: String) : ErrorKind

    /**
     * For errors that have no equivalent error kind, identified by their error code.
     */
    data class Custom(val errcode: String) : ErrorKind
}
