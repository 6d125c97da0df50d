/*
 * Calls HttpTuBodyMailApi directly against the local stub server, which setUp starts and resets
 * before each test so users and mailboxes from one test do not reach the next. me is checked for a
 * user with a mailbox, a user without one and an unknown token, and parsePreviousAddresses is
 * checked on a hand-built JSON array.
 */
package io.element.android.libraries.tubodymail

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import ua.tubody.messenger.stubs.LocalServer
import ua.tubody.messenger.stubs.MailService

class HttpTuBodyMailApiTest {
    private val api = HttpTuBodyMailApi()

    @Before
    fun setUp() {
        LocalServer.start()
        LocalServer.reset()
    }

    @Test
    fun `me reads the user's mailbox and its address change state`() {
        val token = LocalServer.addUser("@alice:example")
        MailService.addMailbox("@alice:example", "alice@mailhost.example", "app-pass")
        // The sender is registered in mixed case, and me returns it in lower case.
        MailService.officialSenders += "News@Mailhost.example"

        val account = api.me(token)

        assertTrue(account.hasMailbox)
        assertEquals("alice@mailhost.example", account.email)
        assertEquals("https://mail.corp.example/jmap", account.jmapUrl)
        assertEquals(setOf("news@mailhost.example"), account.verifiedOfficialSenders)
        assertEquals(listOf("alice@mailhost.example"), account.accessibleMailboxes.map { it.email })
        assertTrue(account.addressChange!!.allowed)
    }

    @Test
    fun `a user without a mailbox has no email`() {
        val account = api.me(LocalServer.addUser("@bob:example"))

        assertFalse(account.hasMailbox)
        // Without a mailbox both the email and the address change state are null.
        assertEquals(null, account.email)
        assertEquals(null, account.addressChange)
    }

    /**
     * Unlike the repository, the API throws Unauthorized directly for an unknown token instead of
     * returning a failed Result.
     */
    @Test(expected = `TuBodyMailException$Unauthorized`::class)
    fun `an unknown token is unauthorized`() {
        api.me("not-a-token")
    }

    @Test
    fun `previous addresses without an email are dropped`() {
        // Three entries: a complete address, an object whose email is only a space, and a plain
        // string; only the first is kept.
        val array = JSONArray()
            .put(JSONObject().put("email", "old@mailhost.example").put("changed_at", 5).put("reserved_until", 7))
            .put(JSONObject().put("email", " "))
            .put("not an object")

        val addresses = HttpTuBodyMailApi.parsePreviousAddresses(array)

        assertEquals(listOf(TuBodyMailPreviousAddress("old@mailhost.example", 5, 7)), addresses)
    }
}
