/*
 * Drives the mail presenter end to end against a local server: a real signed-in client, a mailbox
 * created through the repository, and mail delivered by a stub mail service. Each test collects
 * the presenter's Molecule flow in a launched job into a nullable state flow. It then sends events
 * through the newest state's eventSink and uses a local await helper to wait for the first state
 * that matches a predicate. The whole scenario runs under one timeout. The finally block cancels
 * the collector and idles the main looper whether the scenario passes or fails.
 */
package io.element.android.features.preferences.impl.mail

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.tubodymail.DefaultTuBodyMailRepository
import io.element.android.libraries.tubodymail.TuBodyMailOutgoingAttachment
import io.element.android.tests.TestAndroidKeyStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ua.tubody.messenger.stubs.LocalServer
import ua.tubody.messenger.stubs.MailService

@RunWith(RobolectricTestRunner::class)
class TuBodyMailPresenterTest {
    /**
     * Dispatchers shared by the session store and the repository in both tests.
     */
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    /**
     * SQLiteDatabase.create(null) opens an in-memory database, so each test instance starts with
     * no stored sessions beyond the one its client signs in.
     */
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)

    @Test
    fun `the mail screen reads, searches, flags, composes a draft and sends mail with an attachment`() = runBlocking<Unit> {
        LocalServer.start()
        TestAndroidKeyStore.install()
        val context = RuntimeEnvironment.getApplication()
        val client = signedInClient("mail", store)
        val repository = DefaultTuBodyMailRepository(context, client, store, dispatchers)
        // The suffix keeps mailbox names apart across runs on the same server: nanoTime % 100000
        // lies in 0..99999, so for example 9876543210 gives 43210 appended to the prefix.
        val email = repository.createMailbox("erin${System.nanoTime() % 100000}").getOrThrow().email
        // The second delivery is expected first in the inbox, so the later assertion checks
        // newest-first order.
        MailService.deliver(email, "bob@example.org", "Hello", "Hi Erin")
        MailService.deliver(email, "shop@example.org", "Invoice", "Your order")
        val presenter = TuBodyMailPresenter(context, repository, client)
        // Null until the first composition emits; await filters the nulls out, so checks never see
        // this start value.
        val states = MutableStateFlow<TuBodyMailState?>(null)
        // The job is a child of runBlocking, so runBlocking cannot return until it is cancelled in
        // the finally block.
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
        // Because a StateFlow replays its latest value, a state that already matches passes at
        // once; otherwise this suspends until a later one matches.
        suspend fun await(check: (TuBodyMailState) -> Boolean) = states.filterNotNull().first(check)
        try {
            withTimeout(60_000) {
                val inbox = await { it.mode == TuBodyMailScreenMode.INBOX && it.messages.size == 2 }
                assertEquals(listOf("Invoice", "Hello"), inbox.messages.map { it.subject })

                // Neither subject contains "order"; only the second message's body does, so the
                // single hit shows the search looks at bodies.
                inbox.eventSink(TuBodyMailEvent.UpdateSearchQuery("order"))
                val found = await { it.searchQuery == "order" && it.messages.size == 1 }.messages.single()
                assertEquals("Invoice", found.subject)

                states.value!!.eventSink(TuBodyMailEvent.OpenMessage(found.id))
                // Opening a message switches the mode to DETAIL and fills openMessage, whose text
                // body is checked.
                val detail = await { it.mode == TuBodyMailScreenMode.DETAIL }.openMessage!!
                assertEquals("Your order", detail.textBody)
                states.value!!.eventSink(TuBodyMailEvent.ToggleFlagged(found.id, true))
                // Waiting for the flag to show on the open summary makes sure it is set before the
                // flagged-only view below relies on it.
                await { it.openMessage?.summary?.isFlagged == true }
                // Closing the detail, clearing the search and selecting the flagged-only view with
                // a null folder id should leave only the flagged message listed.
                states.value!!.eventSink(TuBodyMailEvent.CloseDetail)
                states.value!!.eventSink(TuBodyMailEvent.UpdateSearchQuery(""))
                states.value!!.eventSink(TuBodyMailEvent.SelectFolder(null, "Важные", flaggedOnly = true))
                assertEquals(listOf("Invoice"), await { it.flaggedOnly && it.messages.size == 1 }.messages.map { it.subject })

                states.value!!.eventSink(TuBodyMailEvent.OpenComposeNew)
                await { it.mode == TuBodyMailScreenMode.COMPOSE }
                // The draft is addressed to the mailbox's own address, so sending it later adds a
                // third inbox message.
                states.value!!.eventSink(TuBodyMailEvent.UpdateComposeTo(email))
                states.value!!.eventSink(TuBodyMailEvent.UpdateComposeSubject("Note"))
                states.value!!.eventSink(TuBodyMailEvent.UpdateComposeBody("To myself"))
                states.value!!.eventSink(TuBodyMailEvent.AddAttachment(TuBodyMailOutgoingAttachment(byteArrayOf(1, 2, 3), "note.txt", "text/plain")))
                // Left alone for its auto-save delay, the form is a draft on the server.
                await { it.compose.draftSavedStatus != null }
                // The drafts folder is found by role, not by name; the repository is then asked
                // directly, so the draft is confirmed on the server and not only in the state.
                val drafts = states.value!!.folders.first { it.role == "drafts" }
                assertEquals(listOf("Note"), repository.listMessages(drafts.id, "", false).getOrThrow().map { it.subject })
                states.value!!.eventSink(TuBodyMailEvent.SendMessage)
                // The status banner text is what confirms the send.
                assertEquals("Письмо отправлено", await { it.statusBanner != null }.statusBanner)
                val inboxFolder = states.value!!.folders.first { it.role == "inbox" }
                // Reselecting the inbox with flaggedOnly false leaves the flagged view; the wait
                // needs three messages, the two deliveries plus the sent note, with the note
                // first.
                states.value!!.eventSink(TuBodyMailEvent.SelectFolder(inboxFolder.id, inboxFolder.name, flaggedOnly = false))
                val note = await { !it.flaggedOnly && it.messages.size == 3 }.messages.first()
                assertEquals("Note", note.subject)
                states.value!!.eventSink(TuBodyMailEvent.OpenMessage(note.id))
                // The attachment's file name on the received note shows the bytes added while
                // composing travelled with the mail.
                assertEquals(listOf("note.txt"), await { it.openMessage?.summary?.id == note.id }.openMessage!!.attachments.map { it.name })
            }
        } finally {
            // Cancelling the collector lets runBlocking finish, and idling runs what the
            // composition queued on the main looper.
            job.cancel()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun `sending needs a recipient, the user's own folders are created and removed, and the block list hides a sender's mail until unblocked`() = runBlocking<Unit> {
        LocalServer.start()
        TestAndroidKeyStore.install()
        val context = RuntimeEnvironment.getApplication()
        val client = signedInClient("mail", store)
        val repository = DefaultTuBodyMailRepository(context, client, store, dispatchers)
        // Same modulo suffix as the first test, for a fresh address.
        val own = repository.createMailbox("fay${System.nanoTime() % 100000}").getOrThrow().email
        MailService.deliver(own, "bob@example.org", "Lunch?", "At noon")
        val states = MutableStateFlow<TuBodyMailState?>(null)
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { TuBodyMailPresenter(context, repository, client).present() }.collect { states.value = it } }
        suspend fun await(check: (TuBodyMailState) -> Boolean) = states.filterNotNull().first(check)
        try {
            withTimeout(60_000) {
                // Waiting for a non-empty folder list ensures the mailbox has loaded before
                // compose opens.
                await { it.mode == TuBodyMailScreenMode.INBOX && it.folders.isNotEmpty() }.eventSink(TuBodyMailEvent.OpenComposeNew)
                // Sending with no recipient should set errorMessage instead of sending.
                await { it.mode == TuBodyMailScreenMode.COMPOSE }.eventSink(TuBodyMailEvent.SendMessage)
                assertEquals("Укажите хотя бы одного получателя", await { it.errorMessage != null }.errorMessage)

                // The name is given with surrounding spaces but is looked up as "Receipts", so the
                // folder is expected to be stored trimmed.
                states.value!!.eventSink(TuBodyMailEvent.CreateCustomFolder(" Receipts "))
                val folder = await { state -> state.folders.any { it.name == "Receipts" } }.folders.first { it.name == "Receipts" }
                // A user-created folder carries no role, unlike the drafts and inbox folders found
                // by role above.
                assertEquals(null, folder.role)
                states.value!!.eventSink(TuBodyMailEvent.DeleteCustomFolder(folder.id))
                // The wait needs both the folder gone and the status banner set, so deletion is
                // confirmed and not merely a list not yet reloaded.
                await { state -> state.folders.none { it.name == "Receipts" } && state.statusBanner == "Папка удалена" }

                // The block list: a blocked sender's mail leaves the list until unblocked.
                states.value!!.eventSink(TuBodyMailEvent.BlockSender("bob@example.org"))
                // Blocking is checked in two places: the sender must be in localSettings and the
                // message must be gone from the list.
                await { "bob@example.org" in it.localSettings.blockedSenders && it.messages.none { m -> m.subject == "Lunch?" } }
                states.value!!.eventSink(TuBodyMailEvent.UnblockSender("bob@example.org"))
                // Refresh follows the unblock, and the wait then needs both the sender out of the
                // block list and the message back.
                states.value!!.eventSink(TuBodyMailEvent.Refresh)
                await { "bob@example.org" !in it.localSettings.blockedSenders && it.messages.any { m -> m.subject == "Lunch?" } }
            }
        } finally {
            job.cancel()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
