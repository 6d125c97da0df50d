package io.element.android.libraries.matrix.api.admin

/**
 * Errors of the admin service, so callers can catch them all in one clause.
 */
sealed class TuBodyAdminException(message: String?, cause: Throwable?) : Exception(message, cause) {
    class Unauthorized(message: String? = "Admin session is unauthorized", cause: Throwable? = null) : TuBodyAdminException(message, cause)

    class Forbidden(message: String?, cause: Throwable?) : TuBodyAdminException(message, cause)

    class Conflict(message: String?, cause: Throwable?) : TuBodyAdminException(message, cause)

    class ServiceUnavailable(message: String?, cause: Throwable?) : TuBodyAdminException(message, cause)
}
