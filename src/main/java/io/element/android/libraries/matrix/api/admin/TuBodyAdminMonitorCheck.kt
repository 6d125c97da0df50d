package io.element.android.libraries.matrix.api.admin

/**
 * One result of the server's service monitor: its level, the checked service's name and the
 * monitor's text.
 */
data class TuBodyAdminMonitorCheck(
    val level: String,
    val name: String,
    val text: String,
)
