/*
 * Puts five repository operations behind a single function type and chooses one by variant.
 * Variant 0 takes an access token and fetches the account. Variants 1 to 4 take the stored
 * credentials of the active mailbox. Variant 1 turns a quota failure into null, 2 lists the
 * folders and publishes and caches the inbox unread count, 3 only returns that count, and any
 * other value returns the first message jmap.listMessages gives for the inbox.
 */
package io.element.android.libraries.tubodymail

/**
 * Operations of [repository] that run against the signed-in account; [variant] selects which one.
 */
class DefaultTuBodyMailRepositoryLambda26(
    private val repository: DefaultTuBodyMailRepository,
    private val variant: Int,
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        with(repository) {
            return when (variant) {
                0 -> {
                    val accessToken = input as String
                    return api.me(accessToken).also { account ->
                        if (account.verifiedOfficialSenders.isNotEmpty()) {
                            verifiedOfficialSenders = account.verifiedOfficialSenders
                        }
                    }
                }
                1 -> {
                    val credentials = input as StoredMailCredentials
                    // The failure is swallowed here, so getQuota returns a successful Result
                    // holding null rather than a failed Result.
                    return runCatching {
                        jmap.getQuota(
                            email = credentials.email,
                            password = credentials.appPassword,
                        )
                    }.getOrNull()
                }
                2 -> {
                    val credentials = input as StoredMailCredentials
                    val email = credentials.email
                    val updated = jmap.listFolders(
                        email = email,
                        password = credentials.appPassword,
                    )
                    // The inbox is found by role, ignoring case; a mailbox without an inbox gives
                    // 0.
                    val unreadCount = updated.firstOrNull { it.role.equals("inbox", ignoreCase = true) }?.unreadEmails ?: 0
                    // copy keeps hasMailbox and isSuspended from the current summary and replaces
                    // only the address and the unread count.
                    val next = _cabinetSummary.value.copy(
                        email = email,
                        unreadCount = unreadCount,
                    )
                    // Cached before it is published, so the cache and the flow agree once
                    // listFolders returns.
                    credentialStore.saveCachedSummary(matrixClient.sessionId, next)
                    _cabinetSummary.value = next
                    return updated
                }
                3 -> {
                    val credentials = input as StoredMailCredentials
                    // Used by refreshCabinetSummary. A missing inbox gives 0 rather than null, so
                    // in that case the previous count is not kept.
                    return jmap.listFolders(credentials.email, credentials.appPassword)
                        .firstOrNull { it.role.equals("inbox", ignoreCase = true) }
                        ?.unreadEmails
                        ?: 0
                }
                else -> {
                    val credentials = input as StoredMailCredentials
                    // inboxId is null when no inbox is found, and it is passed on to listMessages
                    // unchanged.
                    val inboxId = jmap.listFolders(
                        email = credentials.email,
                        password = credentials.appPassword,
                    ).firstOrNull { it.role.equals("inbox", ignoreCase = true) }?.id
                    // The official senders are passed as vipSenders; with no messages the result
                    // is null.
                    val message = jmap.listMessages(
                        email = credentials.email,
                        password = credentials.appPassword,
                        mailboxId = inboxId,
                        vipSenders = verifiedOfficialSenders,
                    ).firstOrNull()
                    return message
                }
            }
        }
    }
}
