package io.element.android.features.rageshake.impl

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Whether bug reports can be sent: only while a bug reporter URL is configured ([bugReporterUrl]
 * gives it, null or blank when there is none).
 */
class DefaultRageshakeFeatureAvailability(
    private val bugReporterUrl: Flow<String?>,
) {
    fun isAvailable(): Flow<Boolean> = bugReporterUrl.map { !it.isNullOrBlank() }
}
