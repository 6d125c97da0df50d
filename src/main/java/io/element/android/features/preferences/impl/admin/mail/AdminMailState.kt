/*
 * Holds one immutable snapshot of screen state, including loading flags, messages, search text and
 * nullable overview data, plus an eventSink callback through which the UI sends AdminMailEvent
 * actions.
 */
package io.element.android.features.preferences.impl.admin.mail

import io.element.android.libraries.tubodymail.TuBodyMailAdminOverview

data class AdminMailState(
    val isLoading: Boolean,
    val isMutating: Boolean,
    val errorMessage: String?,
    val statusMessage: String?,
    val searchQuery: String,
    val overview: TuBodyMailAdminOverview?,
    val inspectTargetEmailPrompt: String?,
    val inspect: AdminMailInspectState,
    val eventSink: (AdminMailEvent) -> Unit,
)
