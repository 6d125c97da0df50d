/*
 * Names the ways resolving a notification's event can fail, as a sealed set of
 * MatrixRtcJoinException subtypes that callers can match exhaustively in a when.
 */
package io.element.android.libraries.matrix.api.exception

import io.element.android.call.api.rtc.MatrixRtcJoinException

sealed class NotificationResolverException : MatrixRtcJoinException() {
    /**
     * The only case that carries detail, passed through by overriding the exception's message.
     */
    data class UnknownError(override val message: String) : NotificationResolverException()
    data object EventNotFound : NotificationResolverException()
    data object EventFilteredOut : NotificationResolverException()
    data object EventRedacted : NotificationResolverException()
}
