/*
 * Either removes a message or lists messages over JMAP, with p1 supplying the mailbox credentials.
 * The two secondary constructors differ only in parameter order, and that order fixes classId. The
 * (repository, mailboxId, unreadOnly, message) form selects listing (1), and the (unreadOnly,
 * mailboxId, repository, message) form selects removal (0). In removal, `$unreadOnly` works as a
 * skip-move flag and `$message` as the message id.
 */
package io.element.android.libraries.tubodymail

import org.json.JSONArray
import org.json.JSONObject

class DefaultTuBodyMailRepositoryLambda15 private constructor(
    val classId: Int,
    val `$this_listMessages`: DefaultTuBodyMailRepository,
    val `$mailboxId`: String?,
    val `$unreadOnly`: Boolean,
    val `$message`: String,
) : Function1<Any?, Any?> {
    constructor(
        `$this_listMessages`: DefaultTuBodyMailRepository,
        `$mailboxId`: String?,
        `$unreadOnly`: Boolean,
        `$message`: String,
    ) : this(1, `$this_listMessages`, `$mailboxId`, `$unreadOnly`, `$message`)

    constructor(
        `$unreadOnly`: Boolean,
        `$mailboxId`: String?,
        `$this_listMessages`: DefaultTuBodyMailRepository,
        `$message`: String,
    ) : this(0, `$this_listMessages`, `$mailboxId`, `$unreadOnly`, `$message`)

    override operator fun invoke(p1: Any?): Any? {
        return when (classId) {
            0 -> {
                val twoSlot = p1 as StoredMailCredentials
                val appPassword = twoSlot.appPassword
                val email = twoSlot.email
                // Move to the target mailbox unless the flag is set or no target is given; then destroy the message
                if (!`$unreadOnly` && !`$mailboxId`.isNullOrBlank()) {
                    `$this_listMessages`.jmap.moveToMailbox(email, appPassword, `$message`, `$mailboxId`)
                } else {
                    val jmap = `$this_listMessages`.jmap
                    val session = jmap.discoverSession(email, appPassword)
                    // Email/set needs both the core and mail capabilities to be declared.
                    val capabilities = listOf("urn:ietf:params:jmap:core", "urn:ietf:params:jmap:mail")
                    // A single Email/set call destroys the message id in `$message`; "del1" is the
                    // call id that labels its response.
                    val calls = JSONArray()
                        .put(
                            JSONArray().put("Email/set")
                                .put(
                                    JSONObject().put("accountId", session.accountId)
                                        .put("destroy", JSONArray().put(`$message`)),
                                )
                                .put("del1"),
                        )
                    jmap.callJmap(session, email, appPassword, capabilities, calls)
                }
                Unit
            }
            else -> {
                val twoSlot = p1 as StoredMailCredentials
                // Blocked senders are read from the current session's local settings.
                val blocked = `$this_listMessages`.credentialStore.loadLocalSettings(`$this_listMessages`.matrixClient.sessionId).blockedSenders
                `$this_listMessages`.jmap.listMessages(
                    twoSlot.email,
                    twoSlot.appPassword,
                    `$mailboxId`,
                    `$unreadOnly`,
                    `$message`,
                    vipSenders = `$this_listMessages`.verifiedOfficialSenders,
                ).filterNot { message ->
                    message.primarySender.email.lowercase() in blocked
                }
            }
        }
    }
}
