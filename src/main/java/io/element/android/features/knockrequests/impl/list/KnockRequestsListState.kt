/*
 * What the presenter hands the view: loaded requests, the current answer's progress and the event
 * sink.
 */
package io.element.android.features.knockrequests.impl.list

import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.AsyncData

data class KnockRequestsListState(
    val requests: AsyncData<List<KnockRequest>>,
    val currentAction: AsyncAction<Unit>,
    val eventSink: (KnockRequestsListEvent) -> Unit,
)
