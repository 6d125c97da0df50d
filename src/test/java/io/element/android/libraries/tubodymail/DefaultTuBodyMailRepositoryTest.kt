/*
 * Exercises DefaultTuBodyMailRepository against the local stub server. Each test starts
 * LocalServer, installs the test key store, builds a repository on a signed-in client whose
 * sessions live in one in-memory store, and creates a mailbox whose name gets a numeric suffix.
 * Mail arrives through MailService.deliver and is read back through the repository's folder and
 * message lists, which return Result values unwrapped with getOrThrow. The tests cover the mailbox
 * lifecycle, the cabinet summary and the unauthorized case, the verified flag for an official
 * sender, and an admin client inspecting another mailbox to download an attachment.
 */
package io.element.android.libraries.tubodymail

import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.tests.TestAndroidKeyStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ua.tubody.messenger.stubs.LocalServer
import ua.tubody.messenger.stubs.MailService

@RunWith(RobolectricTestRunner::class)
class DefaultTuBodyMailRepositoryTest {
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
    /**
     * One in-memory session store shared by every client and repository built in a test.
     */
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers)

    /**
     * Each call signs in a new client named "mail" and builds a fresh repository on it and the
     * shared store.
     */
    private fun repository() = DefaultTuBodyMailRepository(RuntimeEnvironment.getApplication(), signedInClient("mail", store), store, dispatchers)

    @Test
    fun `a new mailbox receives, lists, sends and deletes mail`() = runBlocking {
        LocalServer.start()
        TestAndroidKeyStore.install()
        val repository = repository()
        // nanoTime % 100000 gives a suffix from 0 to 99999, so the name differs between runs on
        // the same server; for example 123456789 yields "alice56789".
        val local = "alice${System.nanoTime() % 100000}"
        // The name is free before creation and taken right after, as the next two lines check.
        assertTrue(repository.checkAvailability(local).getOrThrow().available)
        val email = repository.createMailbox(local).getOrThrow().email
        assertFalse(repository.checkAvailability(local).getOrThrow().available)
        MailService.deliver(email, "bob@example.org", "Hello", "Hi Alice")

        val inbox = repository.listFolders().getOrThrow().first { it.role == "inbox" }
        // Lists the inbox with an empty string and false; single requires exactly the one
        // delivered message.
        val received = repository.listMessages(inbox.id, "", false).getOrThrow().single()
        assertEquals("Hello", received.subject)

        repository.sendMessage(listOf(email), emptyList(), emptyList(), "Note", "To myself").getOrThrow()
        // A message sent to the mailbox's own address lands in the inbox ahead of the older
        // "Hello", and a copy shows up in the sent folder.
        assertEquals(listOf("Note", "Hello"), repository.listMessages(inbox.id, "", false).getOrThrow().map { it.subject })
        val sent = repository.listFolders().getOrThrow().first { it.role == "sent" }
        assertEquals(listOf("Note"), repository.listMessages(sent.id, "", false).getOrThrow().map { it.subject })

        val trash = repository.listFolders().getOrThrow().first { it.role == "trash" }
        // permanent = false moves the message into the given trash folder instead of removing it.
        repository.deleteMessage(received.id, trash.id, permanent = false).getOrThrow()
        assertEquals(listOf("Hello"), repository.listMessages(trash.id, "", false).getOrThrow().map { it.subject })
    }

    @Test
    fun `the cabinet summary counts unread inbox mail, and JMAP needs a signed-in mailbox`() = runBlocking {
        LocalServer.start()
        TestAndroidKeyStore.install()
        val repository = repository()
        // Before a mailbox exists, listFolders returns a failed Result carrying the Unauthorized
        // exception rather than throwing.
        assertTrue(repository.listFolders().exceptionOrNull() is `TuBodyMailException$Unauthorized`)
        val email = repository.createMailbox("carol${System.nanoTime() % 100000}").getOrThrow().email
        MailService.deliver(email, "dave@example.org", "One", "1")
        MailService.deliver(email, "dave@example.org", "Two", "2")

        // The refresh returns the summary and also stores it in cabinetSummary, as the assertion
        // after it checks.
        val summary = repository.refreshCabinetSummary().getOrThrow()
        assertEquals(TuBodyMailCabinetSummary(hasMailbox = true, email = email, unreadCount = 2, isSuspended = false), summary)
        assertEquals(summary, repository.cabinetSummary.value)
    }

    @Test
    fun `only the mail server's own Authentication-Results mark an official sender's mail verified`() = runBlocking {
        LocalServer.start()
        TestAndroidKeyStore.install()
        // The sender is added to the stub's shared set before delivery and removed right after, so
        // the set is restored for other tests.
        MailService.officialSenders += "news@mailhost.example"
        val repository = repository()
        val email = repository.createMailbox("frank${System.nanoTime() % 100000}").getOrThrow().email
        // This Authentication-Results header names the stub's JMAP host; the "Forged" one names
        // another host and so counts for nothing despite dmarc=pass.
        MailService.deliver(email, "news@mailhost.example", "Real", "1", authResults = "${MailService.JMAP_HOST}; spf=pass; dmarc=pass")
        MailService.deliver(email, "news@mailhost.example", "Forged", "2", authResults = "mx.example.org; dmarc=pass")
        MailService.officialSenders -= "news@mailhost.example"

        val inbox = repository.listFolders().getOrThrow().first { it.role == "inbox" }
        // associate keys the flags by subject, so the comparison below does not depend on message
        // order.
        val verified = repository.listMessages(inbox.id, "", false).getOrThrow().associate { it.subject to it.isVerifiedOfficial }
        assertEquals(mapOf("Forged" to false, "Real" to true), verified)
    }

    @Test
    fun `an inspecting operator downloads a message's attachment`() = runBlocking {
        LocalServer.start()
        TestAndroidKeyStore.install()
        val owner = repository()
        val email = owner.createMailbox("erin${System.nanoTime() % 100000}").getOrThrow().email
        val bytes = byteArrayOf(1, 2, 3)
        owner.sendMessage(listOf(email), emptyList(), emptyList(), "Invoice", "Attached", listOf(TuBodyMailOutgoingAttachment(bytes, "a.bin", "application/pdf"))).getOrThrow()
        // A second repository on the same store, signed in with admin rights, acts as the
        // operator.
        val operator = DefaultTuBodyMailRepository(RuntimeEnvironment.getApplication(), signedInClient("operator", store, admin = true), store, dispatchers)

        // The token from inspectStart is passed with the address to every later inspect call.
        val token = operator.inspectStart(email, "secret", "Abuse report").getOrThrow().inspectToken
        val message = operator.inspectMessages(token, email, null, "Invoice").getOrThrow().first()
        val attachment = operator.inspectMessageDetail(token, email, message.id).getOrThrow().attachments.single()
        // assertArrayEquals compares the contents of the arrays; the downloaded bytes must equal
        // the three bytes sent.
        assertArrayEquals(bytes, operator.inspectDownloadAttachment(token, email, attachment.blobId, attachment.name).getOrThrow())
    }
}
