/*
 * Wraps a mailbox and the admin mail state into no-argument callbacks that each send one
 * AdminMailEvent through state.eventSink, keyed by the mailbox's e-mail. The toggles negate the
 * flag of the mailbox captured at construction, so an outdated mailbox sends the opposite of its
 * old value.
 */
package io.element.android.features.preferences.impl.admin.mail

import io.element.android.libraries.tubodymail.TuBodyMailAdminMailbox

internal class AdminMailEventSender(
    private val state: AdminMailState,
    private val mailbox: TuBodyMailAdminMailbox,
) : () -> Unit {
    override fun invoke() {
        state.eventSink(AdminMailEvent.RequestInspect(mailbox.email))
    }
}

/** Flips the mailbox's suspended flag. */
internal class AdminMailSuspendToggler(
    private val state: AdminMailState,
    private val mailbox: TuBodyMailAdminMailbox,
) : () -> Unit {
    override fun invoke() {
        // Only suspended is named, so other UpdateMailbox parameters take their defaults; a
        // suspended mailbox sends suspended = false.
        state.eventSink(AdminMailEvent.UpdateMailbox(mailbox.email, suspended = !mailbox.suspended))
    }
}

/** Flips the mailbox's official flag. */
internal class AdminMailOfficialToggler(
    private val state: AdminMailState,
    private val mailbox: TuBodyMailAdminMailbox,
) : () -> Unit {
    override fun invoke() {
        state.eventSink(AdminMailEvent.UpdateMailbox(mailbox.email, isOfficial = !mailbox.isOfficial))
    }
}
