/*
 * Carries provisioning results: status, address, quota in bytes, server and JMAP URLs, an optional
 * app password and official senders.
 */
package io.element.android.libraries.tubodymail

data class TuBodyMailProvisionResult(
    val status: String,
    val email: String,
    val quotaBytes: Long,
    val mailServer: String,
    val jmapUrl: String,
    val appPassword: String?,
    val verifiedOfficialSenders: Set<String>,
)
