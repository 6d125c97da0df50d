/*
 * Record of one admin alert; data class equality compares all ten fields, including the nullable
 * resolvedAtMillis.
 */
package io.element.android.libraries.matrix.api.admin

data class TuBodyAdminAlert(
    val id: String,
    val severity: String,
    val component: String,
    val title: String,
    val message: String,
    val active: Boolean,
    val acknowledged: Boolean,
    val firstSeenMillis: Long,
    val lastSeenMillis: Long,
    val resolvedAtMillis: Long?,
)
