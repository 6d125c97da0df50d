package io.element.android.libraries.matrix.api.admin

/** The stats history shares the metric points of the monitoring history (one parser builds both). */
typealias TuBodyAdminStatsHistoryPoint = TuBodyAdminMetricPoint
