package io.element.android.libraries.matrix.api.admin

/**
 * Whether the signed-in user may use the admin panel: not checked yet, allowed (with its role),
 * refused, or the admin service could not answer.
 */
sealed interface TuBodyAdminAccessState {
    data object Unknown : TuBodyAdminAccessState

    data class Authorized(
        val userId: String,
        val role: String,
        val canDeactivate: Boolean,
    ) : TuBodyAdminAccessState

    data object Denied : TuBodyAdminAccessState

    data object Unavailable : TuBodyAdminAccessState
}
