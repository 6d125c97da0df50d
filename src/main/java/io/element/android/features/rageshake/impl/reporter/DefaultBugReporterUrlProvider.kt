package io.element.android.features.rageshake.impl.reporter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** The address of the bug report server of this build, or null when it has none. */
class DefaultBugReporterUrlProvider(
    private val bugReportUrl: String?,
) {
    fun provide(): Flow<String?> = flowOf(bugReportUrl?.takeIf { it.isNotBlank() })
}
