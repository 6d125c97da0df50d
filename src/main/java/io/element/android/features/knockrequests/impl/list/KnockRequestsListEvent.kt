/*
 * The list view's events: accept or decline one request, accept all, or clear the shown progress.
 */
package io.element.android.features.knockrequests.impl.list

sealed interface KnockRequestsListEvent {
    data class Accept(val request: KnockRequest) : KnockRequestsListEvent
    data class Decline(val request: KnockRequest) : KnockRequestsListEvent
    data object AcceptAll : KnockRequestsListEvent
    data object ResetCurrentAction : KnockRequestsListEvent
}
