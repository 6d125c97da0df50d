/*
 * Describes one device: a required ID plus an optional name, last-seen time and IP.
 */
package io.element.android.libraries.matrix.api.admin

data class TuBodyAdminDevice(
    val deviceId: String,
    val displayName: String?,
    val lastSeenTsMillis: Long?,
    val lastSeenIp: String?,
)
