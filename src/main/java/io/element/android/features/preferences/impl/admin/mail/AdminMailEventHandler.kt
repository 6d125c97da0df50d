/*
 * Turns admin mail events into single calls on the mail repository reached through the JMAP
 * client's sessionCache, trimming several text inputs and clamping sizes before the call; any
 * unlisted event type fails through error().
 */
package io.element.android.features.preferences.impl.admin.mail

import io.element.android.libraries.tubodymail.DefaultTuBodyMailRepository
import io.element.android.libraries.tubodymail.TuBodyJmapClient

internal class AdminMailEventHandler(
    private val client: TuBodyJmapClient,
) {
    /**
     * Read and cast again on each access rather than stored, so it follows whatever sessionCache
     * holds at call time; a cache of another type throws ClassCastException.
     */
    private val repository: DefaultTuBodyMailRepository
        get() = client.sessionCache as DefaultTuBodyMailRepository

    /**
     * Create events floor the quota at 10 MB and convert it to bytes, e.g. quotaMb 5 becomes 10 *
     * 1024 * 1024 = 10485760, and the 1024L factor keeps the product in Long arithmetic; send
     * limits are floored at 1, while UpdateMailbox passes its values through unchanged.
     */
    suspend fun handle(event: AdminMailEvent) = when (event) {
        is AdminMailEvent.SetServiceEnabled -> repository.adminUpdateSettings(mapOf("service_enabled" to event.enabled))
        is AdminMailEvent.AddReservedName -> repository.adminAddReservedName(event.name.trim())
        is AdminMailEvent.RemoveReservedName -> repository.adminRemoveReservedName(event.name)
        is AdminMailEvent.SetUserAccess -> repository.adminSetAccess(event.userId.trim(), event.allowed)
        is AdminMailEvent.CreateMailbox ->
            repository.adminCreateMailbox(
                userId = event.userId.trim(),
                address = event.address.trim(),
                quotaBytes = event.quotaMb.coerceAtLeast(10) * 1024L * 1024L,
                isOfficial = event.isOfficial,
                dailySendLimit = event.dailySendLimit.coerceAtLeast(1),
            )
        is AdminMailEvent.CreateServiceMailbox ->
            repository.adminCreateServiceMailbox(
                address = event.address.trim(),
                quotaBytes = event.quotaMb.coerceAtLeast(10) * 1024L * 1024L,
                dailySendLimit = event.dailySendLimit.coerceAtLeast(1),
                memberUserIds = event.extraMembers,
            )
        is AdminMailEvent.UpdateMailbox ->
            repository.adminUpdateMailbox(
                email = event.email,
                quotaBytes = event.quotaBytes,
                suspended = event.suspended,
                isOfficial = event.isOfficial,
                dailySendLimit = event.dailySendLimit,
            )
        is AdminMailEvent.DeleteMailbox -> repository.adminDeleteMailbox(event.email)
        is AdminMailEvent.AddAlias -> repository.adminAddAlias(event.email, event.alias.trim())
        else -> error("Not a mail change: $event")
    }
}
