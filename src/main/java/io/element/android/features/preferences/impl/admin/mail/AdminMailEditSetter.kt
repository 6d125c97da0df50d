/*
 * Wraps one mailbox into no-argument callbacks that, when invoked, write either the whole mailbox
 * or just its e-mail address into a Compose MutableState, so any code reading that state sees the
 * new value.
 */
package io.element.android.features.preferences.impl.admin.mail

import androidx.compose.runtime.MutableState
import io.element.android.libraries.tubodymail.TuBodyMailAdminMailbox

/**
 * Invoking it again only rewrites the same mailbox, replacing whatever the delegate held before.
 */
internal class AdminMailEditSetter(
    private val mailbox: TuBodyMailAdminMailbox,
    private val editMailboxDelegate: MutableState<TuBodyMailAdminMailbox?>,
) : () -> Unit {
    override fun invoke() {
        editMailboxDelegate.value = mailbox
    }
}

/** Stores the mailbox's e-mail address in [emailDelegate]. */
internal class AdminMailEmailSetter(
    private val mailbox: TuBodyMailAdminMailbox,
    private val emailDelegate: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        emailDelegate.value = mailbox.email
    }
}
