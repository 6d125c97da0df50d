/*
 * Bundles a monitoring result: an availability flag, an optional host snapshot and per-container
 * metrics. It also carries history points for the named range, a stale flag, and service checks
 * with their own update time.
 */
package io.element.android.libraries.matrix.api.admin

import kotlinx.collections.immutable.ImmutableList

data class TuBodyAdminMonitoring(
    val available: Boolean,
    val updatedAtMillis: Long?,
    val host: TuBodyAdminHostMetrics?,
    val containers: ImmutableList<TuBodyAdminContainerMetrics>,
    val range: String,
    val history: ImmutableList<TuBodyAdminMetricPoint>,
    val stale: Boolean,
    val checks: ImmutableList<TuBodyAdminServiceCheck>,
    val checksUpdatedAtMillis: Long?,
)
